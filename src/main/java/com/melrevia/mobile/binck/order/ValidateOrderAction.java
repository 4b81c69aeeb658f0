/*
 * Validates the order entry held in the EXTOrdersOrderValideren element, sends it to the order
 * validation service and enriches the reply for the confirmation page. perform first checks the
 * amount, limit and stop price fields against the chosen price condition, and throws
 * BinckWrappedException with a localized message on the first check that fails. It then copies the
 * form attributes into an ordersOrderValideren request and calls the service. It writes back onto
 * the reply the sent parameters, a buy or sell label, stock and exchange names, readable condition
 * titles, the current vbr and the filled-in warning texts.
 */
package com.melrevia.mobile.binck.order;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckWrappedException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.b.MBParseUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This controller action handles validation of orders.
 */
public class ValidateOrderAction extends ServiceAction implements MBAction
{
    /**
     * Holds the localized text of the most recent failed check; perform sets it just before
     * throwing, and it stays set across later calls on the same instance.
     */
    private String errorMessage = null;

    /**
     * Empty constructor
     */
    public ValidateOrderAction()
    {
        super();
    }

    // Fills each %1 placeholder of the warning text, in order, with the next parameter value
    private static String buildWarningMessage(MBElement outcome)
    {
        String warningMessage = outcome.getChildTextOrAttribute("Waarschuwing");
        String rawParameters = outcome.getChildTextOrAttribute("Parameters");
        // Turns "{a}{b}" into "a|b" by joining adjacent braces with "|" and dropping the rest; a
        // missing Parameters attribute gives an empty string, which split turns into a single
        // empty value, so the first %1 is then replaced with nothing.
        String parameters = rawParameters != null ? rawParameters.replaceAll("\\}\\{", "|").replaceAll("\\{", "").replaceAll("\\}", "") : "";
        String[] parameterValues = parameters.split("\\|");
        for (String parameterValue : parameterValues)
        {
            // Takes the text up to and including the first remaining %1, and each pass replaces
            // that occurrence so the next pass finds the following one. Example: "Limit %1 above
            // %1" with Parameters "{10}{20}" becomes "Limit 10 above %1", then "Limit 10 above
            // 20".
            String parameterToReplace = warningMessage.substring(0, warningMessage.indexOf("%1") + 2);
            // The value is inserted as it is, so a "$" or "\" inside it stays plain text.
            String parameterToInsert = parameterToReplace.replace("%1", parameterValue);
            warningMessage = parameterToInsert + warningMessage.substring(parameterToReplace.length());
        }
        return warningMessage;
    }

    private String findExchangeName(String key)
    {
        // Each call fetches the complete exchange list from the service, so perform makes one
        // extra service round trip per validation.
        MBDocument zoekenBeursdocument = Operation.zoekenBeurzenGet.createRequest();
        MBDocument response = callService("EXT-ZoekenBeurzenGetResponse", zoekenBeursdocument);
        List<MBElement> findElements = response.getValueForPath("/EXT-ZoekenBeurzenGetResult[0]/Beurzen[0]/EXTZoekenBeurzenGetReplyBeurzenBeurs");

        for (MBElement e : findElements)
        {
            String beurs = e.getValueForAttribute("Naam");
            String beursid = e.getValueForAttribute("Beursid");
            // Matches on Beursid and returns the Naam of the first match; an unmatched id yields
            // an empty string, which perform stores as the Beurs attribute.
            if (key.equals(beursid))
            {
                return beurs;
            }
        }

        return "";
    }

    /**
     * Scans the Parameter children of a request Operation element and returns the value of the
     * first one whose key matches, or null when that key was not set on the request.
     */
    private static String findParameterValue(String key, MBElement element)
    {
        List<MBElement> parameters = element.getValueForPath("/Parameter");

        for (MBElement el : parameters)
        {
            if (el.getValueForAttribute("key").equals(key))
            {
                return el.getValueForAttribute("value");
            }
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MBOutcome perform(MBDocument document, String actionId)
    {
        String stockOrderAmount = document.getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_amount");
        String stockOrderLimit = document.getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_limit");
        String stockOrderStopPrice = document.getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_stop_price");
        String stockOrderPriceCondition = document.getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_price_condition");
        boolean errorInInput = false;

        // The checks run in order and only the first failing one sets the message. An empty amount
        // is rejected whatever the condition. Then condition L needs a limit, S needs a stop price
        // and T needs both; other condition codes skip those three checks.
        if (stockOrderAmount.length() == 0)
        {
            errorMessage = MBLocalizationService.getInstance().getText("OrderValidationAmountErrorMessage");
            errorInInput = true;
        }
        else if (stockOrderLimit.length() == 0 && "L".equals(stockOrderPriceCondition))
        {
            errorMessage = MBLocalizationService.getInstance().getText("OrderValidationFieldErrorMessage");
            errorInInput = true;
        }
        else if (stockOrderStopPrice.length() == 0 && "S".equals(stockOrderPriceCondition))
        {
            errorMessage = MBLocalizationService.getInstance().getText("OrderValidationFieldErrorMessage");
            errorInInput = true;
        }
        else if ((stockOrderStopPrice.length() == 0 || stockOrderLimit.length() == 0) && "T".equals(stockOrderPriceCondition))
        {
            errorMessage = MBLocalizationService.getInstance().getText("OrderValidationFieldErrorMessage");
            errorInInput = true;
        }
        else if (stockOrderStopPrice.length() != 0 && !Pattern.matches("^[0-9]+(\\.?[0-9]{0,4})?$", stockOrderStopPrice))
        {
            // Price format is digits, an optional dot, then at most four digits, so "12", "12."
            // and "12.3456" pass while "12.34567", "1,5" and "-3" fail; the stop price is checked
            // before the limit.
            errorMessage = MBLocalizationService.getInstance().getText("OrderValidationPriceErrorMessage");
            errorInInput = true;
        }
        else if (stockOrderLimit.length() != 0 && !Pattern.matches("^[0-9]+(\\.?[0-9]{0,4})?$", stockOrderLimit))
        {
            errorMessage = MBLocalizationService.getInstance().getText("OrderValidationPriceErrorMessage");
            errorInInput = true;
        }

        // Input errors end the action here, before any service call is made.
        if (errorInInput)
        {
            throw new BinckWrappedException(errorMessage);
        }

        // From here the form element itself is read, and the request parameters mirror its
        // attributes under the service's own names.
        MBElement orderValidation = document.getValueForPath("/EXTOrdersOrderValideren[0]");
        String priceConditionStr = orderValidation.getValueForAttribute("stock_order_price_condition");
        String timeConditionStr = orderValidation.getValueForAttribute("stock_order_time_condition");

        MBDocument operation = Operation.ordersOrderValideren.createRequest();
        MBRequestUtil.INSTANCE.setParameter(orderValidation.getValueForAttribute("stock_order_accountID"), "rekening_id", operation);
        MBRequestUtil.INSTANCE.setParameter(orderValidation.getValueForAttribute("stock_order_stockID1"), "fondsid1", operation);
        MBRequestUtil.INSTANCE.setParameter(orderValidation.getValueForAttribute("stock_order_amount"), "aantal", operation);
        MBRequestUtil.INSTANCE.setParameter(priceConditionStr, "prijsconditie", operation);
        stockOrderStopPrice = document.getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_stop_price");
        // contains is a substring test on "ST", so the stop price is sent for conditions S and T
        // and left out for others even when the field is filled; the limit below follows the same
        // rule with L, T and A.
        if (stockOrderStopPrice != null && stockOrderStopPrice.length() != 0 && "ST".contains(priceConditionStr))
        {
            MBRequestUtil.INSTANCE.setParameter(stockOrderStopPrice, "stopprijs", operation);
        }
        stockOrderLimit = document.getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_limit");
        if (stockOrderLimit != null && stockOrderLimit.length() != 0 && "LTA".contains(priceConditionStr))
        {
            MBRequestUtil.INSTANCE.setParameter(stockOrderLimit, "limiet", operation);
        }
        MBRequestUtil.INSTANCE.setParameter(timeConditionStr, "tijdsconditie", operation);
        // Time condition 5 also sends the current device time as limiettijd, formatted to seconds
        // in the default time zone with no zone suffix.
        if ("5".equals(timeConditionStr))
        {
            String formattedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
            MBRequestUtil.INSTANCE.setParameter(formattedDate, "limiettijd", operation);
        }
        MBRequestUtil.INSTANCE.setParameter(orderValidation.getValueForAttribute("stock_order_type"), "opdrachttype", operation);
        MBRequestUtil.INSTANCE.setParameter(orderValidation.getValueForAttribute("stock_order_buy_sell"), "iskoop1", operation);

        // The reply document is enriched in place by the rest of perform and becomes the outcome's
        // document.
        MBDocument response = callService("EXT-OrdersOrderValiderenResponse", operation);

        // Any exception while enriching the reply is rethrown as BinckWrappedException, with the
        // original as its cause.
        try
        {
            MBElement operationElement = operation.getValueForPath("/Operation[0]");
            MBElement outcomeElement = response.getValueForPath("/EXT-OrdersOrderValiderenResult[0]");

            // Values come from the request just built, not from the form, so the page shows
            // exactly what was sent. Keys that perform sets only conditionally (stopprijs, limiet,
            // limiettijd), or does not set at all, such as bod_id, give null here.
            response.setValue(findParameterValue("rekening_id", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Rekeningid");
            response.setValue(findParameterValue("aantal", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Aantal");
            response.setValue(findParameterValue("fondsid1", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Fondsid1");
            response.setValue(findParameterValue("iskoop1", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Iskoop1");
            response.setValue(findParameterValue("limiet", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Limiet");
            response.setValue(findParameterValue("limiettijd", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Limiettijd");
            response.setValue(findParameterValue("opdrachttype", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Opdrachttype");
            response.setValue(findParameterValue("prijsconditie", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Prijsconditie");
            response.setValue(findParameterValue("tijdsconditie", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Tijdsconditie");
            response.setValue(findParameterValue("stopprijs", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Stopprijs");
            response.setValue(findParameterValue("bod_id", operationElement), "EXT-OrdersOrderValiderenResult[0]/@Bodid");

            // Voeg de actie toe of het order over een koop of verkoop gaat
            response.setValue("OrderValidationSell", "EXT-OrdersOrderValiderenResult[0]/@Actie");
            // The sell label written just above is overwritten only when MBParseUtil reports
            // iskoop1 as true.
            if (MBParseUtil.parseBoolean(findParameterValue("iskoop1", operationElement), false))
            {
                response.setValue("OrderValidationBuy", "EXT-OrdersOrderValiderenResult[0]/@Actie");
            }

            // Voeg het fonds en beurs toe
            String fonds = orderValidation.getValueForPath("@stock_order_stockName");
            response.setValue(fonds, "EXT-OrdersOrderValiderenResult[0]/@Fonds");
            String beurs = findExchangeName((String) orderValidation.getValueForPath("@stock_order_exchangeID"));
            response.setValue(beurs, "EXT-OrdersOrderValiderenResult[0]/@Beurs");

            // Voeg de looptijd toe
            MBDomainDefinition domain = MBMetadataService.getInstance().getDomainDefinition("list_time_conditions");
            String tekst = orderValidation.getValueForPath("@stock_order_time_condition");
            // Replaces the stored time condition code with the title of the domain entry whose
            // value equals it; when no entry matches, the raw code is stored.
            for (MBDomainValidatorDefinition v : (List<MBDomainValidatorDefinition>) domain.getDomainValidators())
            {
                tekst = (v.getValue().equals(tekst) ? v.getTitle() : tekst);
            }
            response.setValue(tekst, "EXT-OrdersOrderValiderenResult[0]/@Looptijd");

            // Voeg de prijsconditie toe
            domain = MBMetadataService.getInstance().getDomainDefinition("list_price_conditions");
            // The same code-to-title mapping, this time against the price condition domain.
            tekst = orderValidation.getValueForPath("@stock_order_price_condition");
            for (MBDomainValidatorDefinition v : (List<MBDomainValidatorDefinition>) domain.getDomainValidators())
            {
                tekst = (v.getValue().equals(tekst) ? v.getTitle() : tekst);
            }
            response.setValue(tekst, "EXT-OrdersOrderValiderenResult[0]/@Prijsconditiebeschrijving");

            // Bereken de huidige vbr
            String nieuwbeheer = outcomeElement.getValueForPath("@Nieuwevbr");
            String vbreffect = outcomeElement.getValueForPath("@Vbreffect");
            // Either attribute missing or non-numeric makes BigDecimal throw. The catch below
            // turns that into a BinckWrappedException. The difference keeps every cent.
            BigDecimal nieuwebrf = new BigDecimal(nieuwbeheer);
            BigDecimal vbreffectf = new BigDecimal(vbreffect);
            // Example: Nieuwevbr 1500.25 and Vbreffect 200.10 give a current vbr of 1300.15;
            // toPlainString keeps the stored text free of exponent notation.
            BigDecimal huidige = nieuwebrf.subtract(vbreffectf);
            response.setValue(huidige.toPlainString(), "EXT-OrdersOrderValiderenResult[0]/@Huidigevbr");

            // Voeg de order warnings toe
            List<MBElement> warnings = response.getValueForPath("EXT-OrdersOrderValiderenResult[0]/Orderwaarschuwingen[0]/OrderwaarschuwingenTypeOrderwaarschuwing");
            // Index i addresses the same warning element whose parameters were just resolved, so
            // each warning's Tekst is overwritten with its own filled-in message.
            for (int i = 0; i < warnings.size(); i++)
            {
                String warning = buildWarningMessage(warnings.get(i));
                response.setValue(warning, "EXT-OrdersOrderValiderenResult[0]/Orderwaarschuwingen[0]/OrderwaarschuwingenTypeOrderwaarschuwing[" + i + "]/@Tekst");
            }
        }
        catch (Exception e)
        {
            throw new BinckWrappedException(e.getMessage(), e);
        }
        return new MBOutcome("OUTCOME-page_validate_order", response);
    }
}

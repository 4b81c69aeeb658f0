/*
 * Fetches the detail of one cash account mutation and renders it as a small HTML fragment for the
 * detail page. perform reads the currency code and trail number from the document, using actionId
 * as the path prefix, and calls portefeuillesGeldrekeningmutatiesDetailGet for the session's
 * account. It stores the text from buildDetailHtml as the DetailText attribute of the reply.
 * buildDetailHtml walks the result element section by section in a fixed order, adding a section
 * only when its label attribute is present.
 */
package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

import java.util.List;

/**
 * This controller action retrieves the details of a transaction.
 */
public class TransactionDetailAction extends ServiceAction implements MBAction
{
    /**
     * Empty constructor
     */
    public TransactionDetailAction()
    {
        super();
    }

    /**
     * Output order is fixed: TransactieTekst heading, OrderTekst heading, Titel,
     * Stukkenmutaties[0], EffectievewaardeBlok, Stukkenmutaties[1], MutatieTekst, NieuwsaldoTekst,
     * DeeluitvoeringenTekst, then Omschrijving through Omschrijving5. Each section depends only on
     * its label or title attribute being non-null. The values paired with a label, such as a
     * number, date or amount, are appended as they are, and StringBuilder renders an absent one as
     * the text null.
     */
    private static String buildDetailHtml(MBDocument responseDocument)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");

        MBElement record = responseDocument.getValueForPath("/EXT-PortefeuillesGeldrekeningmutatiesDetailGetResult[0]/");
        // Example: TransactieTekst Buy, TransactieVolgnummer 42 and TransactieDatum D give "<b>Buy
        // 42 (D)</b><br/>".
        if (record.getValueForAttribute("TransactieTekst") != null)
        {
            sb.append("<b>");
            sb.append(record.getValueForAttribute("TransactieTekst")).append(' ');
            sb.append(record.getValueForAttribute("TransactieVolgnummer")).append(" (");
            sb.append(record.getValueForAttribute("TransactieDatum")).append(')');
            sb.append("</b><br/>");
        }

        if (record.getValueForAttribute("OrderTekst") != null)
        {
            sb.append("<b>");
            sb.append(record.getValueForAttribute("OrderTekst")).append(' ');
            sb.append(record.getValueForAttribute("OrderNummer"));
            sb.append("</b><br/>");
        }

        if (record.getValueForAttribute("Titel") != null)
        {
            sb.append("<br/>").append("<b>");
            sb.append(record.getValueForAttribute("Titel"));
            sb.append("</b><br/>");
        }

        // The same element is looked up again inside the block. When Stukkenmutaties[0] is absent,
        // the whole block is skipped, including its Beurs and Positie lines.
        if (record.getValueForPath("/Stukkenmutaties[0]/") != null)
        {
            MBElement recordStukkenMutaties1 = record.getValueForPath("/Stukkenmutaties[0]/");
            if (recordStukkenMutaties1.getValueForAttribute("Titel") != null)
            {
                sb.append("<br/>").append("<b>");
                sb.append(recordStukkenMutaties1.getValueForAttribute("Titel"));
                sb.append("</b><br/>");
            }
            if (recordStukkenMutaties1.getValueForAttribute("Beurs") != null)
            {
                sb.append(recordStukkenMutaties1.getValueForAttribute("Beurs"));
                sb.append("<br/>");
            }
            if (recordStukkenMutaties1.getValueForAttribute("Tekst") != null)
            {
                sb.append(recordStukkenMutaties1.getValueForAttribute("Tekst"));
                sb.append(": ");
                sb.append(recordStukkenMutaties1.getValueForAttribute("Positie"));
                sb.append("<br/>");
            }
        }

        if (record.getValueForPath("/EffectievewaardeBlok[0]/") != null)
        {
            MBElement recordEffectievewaardeBlok = record.getValueForPath("/EffectievewaardeBlok[0]/");
            // Lines in this block use ":" with no following space, unlike the ": " used in the
            // other sections.
            if (recordEffectievewaardeBlok.getValueForAttribute("EffectievewaardeTekst") != null)
            {
                sb.append("<br/>");
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("EffectievewaardeTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("EffectievewaardeBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.getValueForAttribute("RenteTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("RenteTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("RenteBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.getValueForAttribute("BronbelastingTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("BronbelastingTekst"));
                sb.append(' ');
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("BronbelastingPercentage"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("BronbelastingBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.getValueForAttribute("KoersTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("KoersTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("KoersValuta"));
                sb.append(' ');
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("KoersBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.getValueForAttribute("ProvisieTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("ProvisieTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.getValueForAttribute("ProvisieBedrag"));
                sb.append("<br/>");
            }
        }

        // Stukkenmutaties[1] is rendered the same way as Stukkenmutaties[0], but after the
        // EffectievewaardeBlok lines.
        if (record.getValueForPath("/Stukkenmutaties[1]/") != null)
        {
            MBElement recordStukkenMutaties2 = record.getValueForPath("/Stukkenmutaties[1]/");
            if (recordStukkenMutaties2.getValueForAttribute("Titel") != null)
            {
                sb.append("<br/>").append("<b>");
                sb.append(recordStukkenMutaties2.getValueForAttribute("Titel"));
                sb.append("</b><br/>");
            }
            if (recordStukkenMutaties2.getValueForAttribute("Beurs") != null)
            {
                sb.append(recordStukkenMutaties2.getValueForAttribute("Beurs"));
                sb.append("<br/>");
            }
            if (recordStukkenMutaties2.getValueForAttribute("Tekst") != null)
            {
                sb.append(recordStukkenMutaties2.getValueForAttribute("Tekst"));
                sb.append(": ");
                sb.append(recordStukkenMutaties2.getValueForAttribute("Positie"));
                sb.append("<br/>");
            }
        }

        if (record.getValueForAttribute("MutatieTekst") != null)
        {
            sb.append("<br/>");
            sb.append(record.getValueForAttribute("MutatieTekst")).append(": ");
            sb.append(record.getValueForAttribute("MutatieBedrag")).append(" (");
            sb.append(record.getValueForAttribute("MutatieDatum")).append(')');
            sb.append("<br/>");
        }
        if (record.getValueForAttribute("NieuwsaldoTekst") != null)
        {
            sb.append("<br/>");
            sb.append(record.getValueForAttribute("NieuwsaldoTekst")).append(": ");
            sb.append(record.getValueForAttribute("NieuwsaldoBedrag"));
            sb.append("<br/>");
        }
        if (record.getValueForAttribute("DeeluitvoeringenTekst") != null)
        {
            sb.append("<br/>");
            sb.append(record.getValueForAttribute("DeeluitvoeringenTekst")).append(":<br/>");

            // Each Deeluitvoeringen child without Aantalnominaal is skipped; each one that has it
            // adds a line of the form "Aantalnominaal: Prijs".
            List<MBElement> dee = (List<MBElement>) record.getElementsWithName("Deeluitvoeringen");
            for (MBElement deeRecord : dee)
            {
                if (deeRecord.getValueForAttribute("Aantalnominaal") != null)
                {
                    sb.append(deeRecord.getValueForAttribute("Aantalnominaal")).append(": ");
                    sb.append(deeRecord.getValueForAttribute("Prijs")).append("<br/>");
                }
            }
        }
        if (record.getValueForAttribute("Omschrijving") != null)
        {
            sb.append("<br/>");
            sb.append(record.getValueForAttribute("Omschrijving"));
            sb.append("<br/>");
        }
        if (record.getValueForAttribute("Omschrijving2") != null)
        {
            sb.append(record.getValueForAttribute("Omschrijving2"));
            sb.append("<br/>");
        }
        if (record.getValueForAttribute("Omschrijving3") != null)
        {
            sb.append(record.getValueForAttribute("Omschrijving3"));
            sb.append("<br/>");
        }
        if (record.getValueForAttribute("Omschrijving4") != null)
        {
            sb.append(record.getValueForAttribute("Omschrijving4"));
            sb.append("<br/>");
        }
        if (record.getValueForAttribute("Omschrijving5") != null)
        {
            sb.append(record.getValueForAttribute("Omschrijving5"));
            sb.append("<br/>");
        }
        // The builder still equals the opening tag only when no section matched; the localized
        // no-info text is then shown in bold, so an empty reply still displays a message.
        if (sb.toString().equals("<html>"))
        {
            sb.append("<b>");
            sb.append(MBLocalizationService.getInstance().getText("PortfolioTransactionNoInfoText"));
            sb.append("</b><br/>");
        }
        sb.append("</html>");

        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MBOutcome perform(MBDocument document, String actionId)
    {
        String accountId = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");
        // actionId is used as the path prefix for both attributes, so it must address the element
        // that carries currencyCode and trailNumber.
        String currencyCode = document.getValueForPath(actionId + "@currencyCode");
        String trailNumber = document.getValueForPath(actionId + "@trailNumber");

        MBDocument operation = Operation.portefeuillesGeldrekeningmutatiesDetailGet.createRequest();
        MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", operation);
        MBRequestUtil.INSTANCE.setParameter(trailNumber, "volgnummer", operation);
        MBRequestUtil.INSTANCE.setParameter(currencyCode, "valutacode", operation);

        MBDocument response = callService("EXT-PortefeuillesGeldrekeningmutatiesDetailGetResponse", operation);

        // Generate the detail text from the response
        String detail = buildDetailHtml(response);
        // The HTML is stored on the reply's own result element, so the page reads it from the same
        // document as the raw fields.
        response.setValue(detail, "/EXT-PortefeuillesGeldrekeningmutatiesDetailGetResult[0]/@DetailText");

        return new MBOutcome("OUTCOME-page_my_transaction_detail", response);
    }
}

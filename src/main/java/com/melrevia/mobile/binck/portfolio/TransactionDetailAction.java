package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.f;
import com.melrevia.mobile.mobbl.core.services.a.b.a;
import com.melrevia.mobile.mobbl.core.services.d;

import java.util.List;

/**
 * This controller action retrieves the details of a transaction.
 */
public class TransactionDetailAction extends ServiceAction implements a_2
{
    /**
     * Empty constructor
     */
    public TransactionDetailAction()
    {
        super();
    }

    /**
     * Builds an HTML fragment section by section. A section appears only when its label field is
     * non-null. The value fields in the same section are appended without a check, so a missing
     * value prints as "null".
     */
    private static String buildDetailHtml(MBDocument responseDocument)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");

        // Assumes the result element exists. A missing result fails on the first field access.
        MBElement record = (MBElement) responseDocument.a("/EXT-PortefeuillesGeldrekeningmutatiesDetailGetResult[0]/");
        if (record.b("TransactieTekst") != null)
        {
            sb.append("<b>");
            sb.append(record.b("TransactieTekst")).append(' ');
            sb.append(record.b("TransactieVolgnummer")).append(" (");
            sb.append(record.b("TransactieDatum")).append(')');
            sb.append("</b><br/>");
        }

        if (record.b("OrderTekst") != null)
        {
            sb.append("<b>");
            sb.append(record.b("OrderTekst")).append(' ');
            sb.append(record.b("OrderNummer"));
            sb.append("</b><br/>");
        }

        if (record.b("Titel") != null)
        {
            sb.append("<br/>").append("<b>");
            sb.append(record.b("Titel"));
            sb.append("</b><br/>");
        }

        // At most two stock mutation blocks are shown: index 0 before the effective value block
        // and index 1 after it.
        if (record.a("/Stukkenmutaties[0]/") != null)
        {
            MBElement recordStukkenMutaties1 = (MBElement) record.a("/Stukkenmutaties[0]/");
            if (recordStukkenMutaties1.b("Titel") != null)
            {
                sb.append("<br/>").append("<b>");
                sb.append(recordStukkenMutaties1.b("Titel"));
                sb.append("</b><br/>");
            }
            if (recordStukkenMutaties1.b("Beurs") != null)
            {
                sb.append(recordStukkenMutaties1.b("Beurs"));
                sb.append("<br/>");
            }
            if (recordStukkenMutaties1.b("Tekst") != null)
            {
                sb.append(recordStukkenMutaties1.b("Tekst"));
                sb.append(": ");
                sb.append(recordStukkenMutaties1.b("Positie"));
                sb.append("<br/>");
            }
        }

        if (record.a("/EffectievewaardeBlok[0]/") != null)
        {
            MBElement recordEffectievewaardeBlok = (MBElement) record.a("/EffectievewaardeBlok[0]/");
            if (recordEffectievewaardeBlok.b("EffectievewaardeTekst") != null)
            {
                sb.append("<br/>");
                sb.append(recordEffectievewaardeBlok.b("EffectievewaardeTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.b("EffectievewaardeBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.b("RenteTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.b("RenteTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.b("RenteBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.b("BronbelastingTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.b("BronbelastingTekst"));
                sb.append(' ');
                sb.append(recordEffectievewaardeBlok.b("BronbelastingPercentage"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.b("BronbelastingBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.b("KoersTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.b("KoersTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.b("KoersValuta"));
                sb.append(' ');
                sb.append(recordEffectievewaardeBlok.b("KoersBedrag"));
                sb.append("<br/>");
            }
            if (recordEffectievewaardeBlok.b("ProvisieTekst") != null)
            {
                sb.append(recordEffectievewaardeBlok.b("ProvisieTekst"));
                sb.append(':');
                sb.append(recordEffectievewaardeBlok.b("ProvisieBedrag"));
                sb.append("<br/>");
            }
        }

        if (record.a("/Stukkenmutaties[1]/") != null)
        {
            MBElement recordStukkenMutaties2 = (MBElement) record.a("/Stukkenmutaties[1]/");
            if (recordStukkenMutaties2.b("Titel") != null)
            {
                sb.append("<br/>").append("<b>");
                sb.append(recordStukkenMutaties2.b("Titel"));
                sb.append("</b><br/>");
            }
            if (recordStukkenMutaties2.b("Beurs") != null)
            {
                sb.append(recordStukkenMutaties2.b("Beurs"));
                sb.append("<br/>");
            }
            if (recordStukkenMutaties2.b("Tekst") != null)
            {
                sb.append(recordStukkenMutaties2.b("Tekst"));
                sb.append(": ");
                sb.append(recordStukkenMutaties2.b("Positie"));
                sb.append("<br/>");
            }
        }

        if (record.b("MutatieTekst") != null)
        {
            sb.append("<br/>");
            sb.append(record.b("MutatieTekst")).append(": ");
            sb.append(record.b("MutatieBedrag")).append(" (");
            sb.append(record.b("MutatieDatum")).append(')');
            sb.append("<br/>");
        }
        if (record.b("NieuwsaldoTekst") != null)
        {
            sb.append("<br/>");
            sb.append(record.b("NieuwsaldoTekst")).append(": ");
            sb.append(record.b("NieuwsaldoBedrag"));
            sb.append("<br/>");
        }
        if (record.b("DeeluitvoeringenTekst") != null)
        {
            sb.append("<br/>");
            sb.append(record.b("DeeluitvoeringenTekst")).append(":<br/>");

            // Each partial execution needs Aantalnominaal to be shown. Entries without it are
            // skipped.
            List<MBElement> dee = (List<MBElement>) record.k("Deeluitvoeringen");
            for (MBElement deeRecord : dee)
            {
                if (deeRecord.b("Aantalnominaal") != null)
                {
                    sb.append(deeRecord.b("Aantalnominaal")).append(": ");
                    sb.append(deeRecord.b("Prijs")).append("<br/>");
                }
            }
        }
        if (record.b("Omschrijving") != null)
        {
            sb.append("<br/>");
            sb.append(record.b("Omschrijving"));
            sb.append("<br/>");
        }
        if (record.b("Omschrijving2") != null)
        {
            sb.append(record.b("Omschrijving2"));
            sb.append("<br/>");
        }
        if (record.b("Omschrijving3") != null)
        {
            sb.append(record.b("Omschrijving3"));
            sb.append("<br/>");
        }
        if (record.b("Omschrijving4") != null)
        {
            sb.append(record.b("Omschrijving4"));
            sb.append("<br/>");
        }
        if (record.b("Omschrijving5") != null)
        {
            sb.append(record.b("Omschrijving5"));
            sb.append("<br/>");
        }
        // Checks whether any section was written. If nothing was added, a localized "no info" text
        // is shown, so the page is never blank.
        if (sb.toString().equals("<html>"))
        {
            sb.append("<b>");
            sb.append(d.a().a("PortfolioTransactionNoInfoText"));
            sb.append("</b><br/>");
        }
        sb.append("</html>");

        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MBOutcome a(MBDocument document, String actionId)
    {
        String accountId = (String) f.b().a().a("/Session[0]/@accountID");
        // The currency code and trail number are read from paths built by prefixing actionId, so
        // actionId must end where "@" can follow.
        String currencyCode = (String) document.a(actionId + "@currencyCode");
        String trailNumber = (String) document.a(actionId + "@trailNumber");

        MBDocument operation = Operation.PORTEFEUILLES_GELDREKENINGMUTATIES_DETAIL_GET.createRequest();
        a.a(accountId, "rekening_id", operation);
        a.a(trailNumber, "volgnummer", operation);
        a.a(currencyCode, "valutacode", operation);

        MBDocument response = callService("EXT-PortefeuillesGeldrekeningmutatiesDetailGetResponse", operation);

        // Generate the detail text from the response
        String detail = buildDetailHtml(response);
        // Stores the generated HTML as an attribute on the same response that goes to the detail
        // page.
        response.a(detail, "/EXT-PortefeuillesGeldrekeningmutatiesDetailGetResult[0]/@DetailText");

        return new MBOutcome("OUTCOME-page_my_transaction_detail", response);
    }
}

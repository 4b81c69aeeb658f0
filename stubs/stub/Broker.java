/*
 * Stand-in for the broker's server (see BrokerServer): the broker's state, kept in memory, and the
 * operations the app calls on it. Customers log in with a password; quotes move a little with each
 * call, so a refresh shows new values.
 */
package stub;

import static stub.BrokerServer.obj;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class Broker
{
  /**
   * A fault the server answers with: its code and its message for the user.
   */
  public static final class Fault extends RuntimeException
  {
    final String code;

    Fault(String code, String message)
    {
      super(message);
      this.code = code;
    }
  }

  static final class Account
  {
    final String number, name, type;
    final boolean selectable;
    final Map<String, Integer>        positions = new LinkedHashMap<String, Integer>();
    final Map<String, Double>         paid      = new HashMap<String, Double>();
    final Map<String, List<Mutation>> cash      = new LinkedHashMap<String, List<Mutation>>();
    final List<Order>                 orders    = new ArrayList<Order>();

    Account(String number, String name, String type, boolean selectable)
    {
      this.number = number;
      this.name = name;
      this.type = type;
      this.selectable = selectable;
    }

    /**
     * Buys the amount of the instrument at the price, paid from the euros, without checks; the
     * opening positions.
     */
    Account hold(String instrumentId, String name, int amount, double price)
    {
      positions.put(instrumentId, amount);
      paid.put(instrumentId, price);
      return book("EUR", "Aankoop " + amount + " " + name, -amount * price, 30);
    }

    /**
     * Books an amount on the cash account of the currency, the days ago.
     */
    Account book(String currency, String description, double amount, int daysAgo)
    {
      List<Mutation> mutations = cash.computeIfAbsent(currency, c -> new ArrayList<Mutation>());
      Calendar date = today(10, 0);
      date.add(Calendar.DAY_OF_MONTH, -daysAgo);
      mutations.add(new Mutation(mutations.size() + 1, description, amount, balance(currency) + amount, date));
      return this;
    }

    double balance(String currency)
    {
      List<Mutation> mutations = cash.get(currency);
      return mutations == null || mutations.isEmpty() ? 0 : mutations.get(mutations.size() - 1).balance;
    }

    Account order(String number, String instrumentId, String side, int amount, double limit, String status, int monthsAgo)
    {
      Calendar date = today(9, 30);
      date.add(Calendar.MONTH, -monthsAgo);
      orders.add(new Order(number, instrumentId, side, amount, limit, status, date));
      return this;
    }
  }

  static final class Mutation
  {
    final int      number;
    final String   description;
    final double   amount, balance;
    final Calendar date;

    Mutation(int number, String description, double amount, double balance, Calendar date)
    {
      this.number = number;
      this.description = description;
      this.amount = amount;
      this.balance = balance;
      this.date = date;
    }
  }

  /**
   * An order; its state is 3 while open, 1 once executed and 7 once cancelled.
   */
  static final class Order
  {
    final String   number, instrumentId, side;
    final int      amount;
    final double   limit;
    final Calendar placed;
    String         status;

    Order(String number, String instrumentId, String side, int amount, double limit, String status, Calendar placed)
    {
      this.number = number;
      this.instrumentId = instrumentId;
      this.side = side;
      this.amount = amount;
      this.limit = limit;
      this.status = status;
      this.placed = placed;
    }
  }

  static final class Customer
  {
    final String user, partyId;
    final List<Account> accounts = new ArrayList<Account>();
    String password;
    boolean disclaimerAccepted;

    Customer(String user, String password, String partyId, boolean disclaimerAccepted)
    {
      this.user = user;
      this.password = password;
      this.partyId = partyId;
      this.disclaimerAccepted = disclaimerAccepted;
    }
  }

  static final class Session
  {
    final Customer customer;
    Account account;

    Session(Customer customer)
    {
      this.customer = customer;
    }
  }

  static final class Instrument
  {
    final String id, name, shortName, type;
    final double close;
    final int seed;

    Instrument(String id, String name, String shortName, String type, double close, int seed)
    {
      this.id = id;
      this.name = name;
      this.shortName = shortName;
      this.type = type;
      this.close = close;
      this.seed = seed;
    }
  }

  /**
   * A news message, about the market or about one instrument.
   */
  static final class News
  {
    final String   id, instrumentId, title, text;
    final Calendar published;

    News(String id, String instrumentId, String title, String text, Calendar published)
    {
      this.id = id;
      this.instrumentId = instrumentId;
      this.title = title;
      this.text = text;
      this.published = published;
    }
  }

  private static final Map<String, String> STATES = Map.of("1", "Uitgevoerd", "3", "Open", "7", "Geannuleerd");

  private final Map<String, Customer>   customers   = new LinkedHashMap<String, Customer>();
  private final Map<String, Session>    sessions    = new HashMap<String, Session>();
  private final Map<String, Instrument> instruments = new LinkedHashMap<String, Instrument>();
  private final List<String>            homeIndices = new ArrayList<String>();
  private final Map<String, String>     underlyings = new LinkedHashMap<String, String>();
  private final List<News>              news        = new ArrayList<News>();
  private final Map<String, String>     optionCodes = new LinkedHashMap<String, String>();
  private final List<String>            expiries    = new ArrayList<String>();
  private final Map<String, String>     lists       = Map.of("1", "101,102,103,104,105,106", "2", "107,108");
  private final Map<String, List<String>> exchanges = Map.of("28", List.of("302", "300"), "29", List.of("303"));
  private final Map<String, String>     futureClasses = new TreeMap<String, String>(Map.of("301", "300", "305", "300", "304", "303"));
  private final List<Object>            notices     = new ArrayList<Object>();
  private final List<Map<String, String>> prospects = new ArrayList<Map<String, String>>();
  private long                          tick;
  private int                           placed;

  public Broker()
  {
    Customer jansen = customer("jansen", "welkom01", "1001", true);
    jansen.accounts.add(new Account("10010001", "J. Jansen", "1", true).book("EUR", "Storting", 10610.00, 40).book("USD", "Storting", 300.00, 35)
        .hold("101", "Koninklijke Philips", 100, 22.10).hold("105", "ASML Holding", 10, 590.00).order("5001", "102", "Koop", 50, 13.00, "3", 0)
        .order("5002", "105", "Verkoop", 5, 640.00, "1", 1).order("5003", "104", "Koop", 20, 45.00, "7", 0));
    Customer devries = customer("devries", "welkom02", "1002", true);
    devries.accounts.add(new Account("10020001", "De Vries beleggen", "1", true));
    devries.accounts.add(new Account("10020002", "De Vries pensioen", "2", true));
    devries.accounts.add(new Account("10020003", "De Vries spaar", "5", false));
    Customer bakker = customer("bakker", "welkom03", "1003", false);
    bakker.accounts.add(new Account("10030001", "P. Bakker", "1", true));

    instrument("3829", "AEX-Index", "AEX", "10", 882.40, 1);
    instrument("2", "AMX-Index", "AMX", "10", 921.15, 2);
    instrument("3", "BEL 20", "BEL20", "10", 3710.30, 3);
    instrument("101", "Koninklijke Philips", "Philips", "1", 24.35, 4);
    instrument("102", "ING Groep", "ING", "1", 13.62, 5);
    instrument("103", "Royal Dutch Shell", "Shell", "1", 29.80, 6);
    instrument("104", "Unilever", "Unilever", "1", 47.15, 7);
    instrument("105", "ASML Holding", "ASML", "1", 612.50, 8);
    instrument("106", "Heineken", "Heineken", "1", 86.92, 9);
    instrument("107", "Aalberts", "Aalberts", "1", 38.40, 17);
    instrument("108", "Boskalis", "Boskalis", "1", 31.05, 18);
    instrument("201", "AEX Call 900 december", "AEXC900", "20", 12.40, 10);
    instrument("300", "AEX Future", "FTI", "9", 882.00, 11);
    instrument("301", "AEX Future december", "FTIZ", "29", 883.50, 12);
    instrument("4", "DAX", "DAX", "10", 18250.00, 19);
    instrument("302", "AMX Future", "FMX", "9", 921.00, 20);
    instrument("303", "DAX Future", "FDAX", "9", 18260.00, 21);
    instrument("304", "DAX Future maart", "FDAXH", "29", 18290.00, 22);
    instrument("305", "AEX Future januari", "FTIF", "29", 884.20, 23);
    instrument("401", "Philips Claim", "PHIACL", "5", 0.12, 13);
    instrument("501", "Sprinter Long Philips 20", "SPRL PHI", "1", 4.40, 14);
    instrument("502", "Sprinter Short Philips 28", "SPRS PHI", "1", 3.65, 15);
    instrument("511", "Sprinter Long AEX 800", "SPRL AEX", "1", 8.25, 16);
    for (String derivative : new String[] { "201", "300", "301", "305", "511" })
    {
      underlyings.put(derivative, "3829");
    }
    underlyings.put("302", "2");
    underlyings.put("303", "4");
    underlyings.put("304", "4");
    underlyings.put("501", "101");
    for (int month = 1; month <= 2; month++)
    {
      Calendar expiry = today(17, 30);
      expiry.add(Calendar.MONTH, month);
      expiry.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
      expiry.set(Calendar.DAY_OF_WEEK_IN_MONTH, 3);
      expiries.add(time(expiry).substring(0, 10));
    }
    options("3829", "AEX", 880, 900);
    options("101", "PHI", 22, 24);
    underlyings.put("502", "101");
    homeIndices.add("3829");
    homeIndices.add("2");
    homeIndices.add("3");
    news("N1", null, "AEX opent hoger", "De AEX opende vanochtend een half procent hoger.\nBeleggers kochten vooral chipfondsen.", 0, 9);
    news("N2", null, "Beurzen wachten op rentebesluit", "Beleggers houden zich rustig in afwachting van het rentebesluit.", 0, 8);
    news("N3", "101", "Philips verhoogt dividend", "Philips keert over dit jaar een hoger dividend uit.", 0, 7);
    news("N4", null, "Olieprijs daalt", "De olieprijs daalde gisteren twee procent.", 1, 16);
    news("N5", "105", "ASML boekt recordomzet", "ASML zette in het kwartaal meer om dan ooit.", 1, 8);
    notices.add(obj("@Kop", "Onderhoud zaterdag", "@Tekst", "Zaterdag is de app van 8:00 tot 12:00 <i>niet</i> bereikbaar."));
    notices.add(obj("@Kop", "Nieuwe tarieven beleggen", "@Tekst", "Per 1 januari gelden nieuwe tarieven voor uw beleggingsrekening.", "Rekeningsoortnummer", obj("$", "1")));
    notices.add(obj("@Kop", "Jaaropgave pensioenrekening", "@Tekst", "Uw jaaropgave staat klaar.", "Rekeningsoortnummer", obj("$", "2")));
  }

  /**
   * A call and a put of each strike in each series (the expiries, on the third Friday of the next two
   * months), on the underlying with the option code.
   */
  private void options(String underlyingId, String code, int... strikes)
  {
    optionCodes.put(underlyingId, code);
    for (int month = 1; month <= expiries.size(); month++)
    {
      for (int strike : strikes)
      {
        for (String side : new String[] { "Call", "Put" })
        {
          double close = Math.max(0.5, ("Call".equals(side) ? 1 : -1) * (instrument(underlyingId).close - strike) + month * strike * 0.02);
          String id = String.valueOf(600 + instruments.size());
          instrument(id, code + " " + side + " " + strike + " " + expiries.get(month - 1), code + side.charAt(0) + strike, "20", close, instruments.size());
          underlyings.put(id, underlyingId);
        }
      }
    }
  }

  private void news(String id, String instrumentId, String title, String text, int daysAgo, int hour)
  {
    Calendar published = today(hour, 0);
    published.add(Calendar.DAY_OF_MONTH, -daysAgo);
    news.add(new News(id, instrumentId, title, text, published));
  }

  private Customer customer(String user, String password, String partyId, boolean accepted)
  {
    Customer customer = new Customer(user, password, partyId, accepted);
    customers.put(user, customer);
    return customer;
  }

  private void instrument(String id, String name, String shortName, String type, double close, int seed)
  {
    instruments.put(id, new Instrument(id, name, shortName, type, close, seed));
  }

  /**
   * Answers the operation; a fault is thrown.
   */
  public synchronized Object call(String operation, Map<String, String> p)
  {
    tick++;
    if (p.containsKey("binckSessionID") && !"EXTGebruikersLogoff".equals(operation))
    {
      session(p);
    }
    switch (operation)
    {
      case "EXTGebruikersLogonEncrypted":
        return logon(p.get("field_login_username"), p.get("field_login_password"));
      case "EXTGebruikersDisclaimerAccepteer":
        session(p).customer.disclaimerAccepted = true;
        return obj("EXT-GebruikersDisclaimerAccepteerResult", obj("@Geaccepteerd", "true"));
      case "EXTGebruikersRekeningenGet":
        return accounts(session(p).customer);
      case "EXTGebruikersRekeningActiveer":
        return activate(session(p), p.get("rekeningNummer"));
      case "EXTGebruikersLogoff":
        sessions.remove(p.get("binckSessionID"));
        return obj("EXT-GebruikersLogoffResult", obj("@Uitgelogd", "true"));
      case "EXTGebruikersInstellingenGet":
        return settings();
      case "EXTPortefeuillesGet":
        return portfolio(account(session(p), p.get("rekening_id")));
      case "EXTPortefeuillesOrdersGet":
        return orders(account(session(p), p.get("rekening_id")), p.get("maand"), p.get("jaar"));
      case "EXTPortefeuillesOrderDetailGet":
        return orderDetail(order(account(session(p), p.get("rekening_id")), p.get("ordernummer")));
      case "EXTPortefeuillesOrderAnnuleer":
        return cancel(order(account(session(p), p.get("rekening_id")), p.get("ordernummer")));
      case "EXTPortefeuillesGeldrekeningenGet":
        return cashAccounts(account(session(p), p.get("rekening_id")));
      case "EXTPortefeuillesGeldrekeningmutatiesGet":
        return mutations(account(session(p), p.get("rekening_id")), p.get("valutacode"));
      case "EXTPortefeuillesGeldrekeningmutatiesDetailGet":
        return mutation(account(session(p), p.get("rekening_id")), p.get("valutacode"), p.get("volgnummer"));
      case "EXTFondsenGet":
        return instrumentInfo(instrument(p.get("fondsid")));
      case "EXTPortefeuillesFondsenPositiesGet":
        return obj("EXT-PortefeuillesFondsenPositiesGetResult", obj("@Aantal",
            String.valueOf(account(session(p), p.get("rekening_id")).positions.getOrDefault(p.get("fondsid"), 0))));
      case "EXTOrdersBeursconditiesGet":
        return conditions();
      case "EXTKoersenGet":
        return orderBook(p.get("fondsen").split(","));
      case "EXTZoekenBeurzenGet":
        return obj("EXT-ZoekenBeurzenGetResult", obj("Beurzen", obj("EXTZoekenBeurzenGetReplyBeurzenBeurs",
            obj("@Naam", "Euronext Amsterdam", "@Beursid", "AEB"))));
      case "EXTOrdersOrderValideren":
        return validate(account(session(p), p.get("rekening_id")), p);
      case "EXTOrdersOrderInleggen":
        return place(account(session(p), p.get("rekening_id")), p);
      case "EXTZoekenProgressive":
        return find(p.get("searchtext"));
      case "EXTKoersenChartDataGet":
        return chartData(instrument(p.get("fondsid")), p.get("periode"));
      case "EXTSchermenFondsDetail":
        return fundDetail(instrument(p.get("fonds_id")), sessions.get(p.get("binckSessionID")));
      case "EXTSchermenHome":
        return home(instrument(p.get("fondsid")));
      case "EXTKoersenLijstenGetByFondsen":
        return quotes("EXT-KoersenLijstenGetByFondsenResult", p.get("fondsen"));
      case "EXTKoersenLijstenGetByFondsenlijst":
        if (!lists.containsKey(p.get("fondsenlijstnummer")))
        {
          throw new Fault("a:UnknownList", "Onbekende fondsenlijst " + p.get("fondsenlijstnummer"));
        }
        return quotes("EXT-KoersenLijstenGetByFondsenlijstResult", lists.get(p.get("fondsenlijstnummer")));
      case "EXTKoersenTopStijgersDalersGet":
        return obj("EXT-KoersenTopStijgersDalersGetResult", obj("Topstijgersdalers", ranking(Integer.parseInt(p.get("listsize")))));
      case "EXTFondsenHefboomproductenGet":
        return sprinters(p.get("fondsenlijstnummer"), instrument(p.get("fondsid_olw")));
      case "EXTFondsenLijstenGet":
        return exchanges.containsKey(p.get("fondsenlijstnummer")) ? futureClasses(p.get("fondsenlijstnummer")) : optionUnderlyings(p.get("fondsenlijstnummer"));
      case "EXTGebruikersProspectsNieuweAanvraagToevoegen":
        prospects.add(new HashMap<String, String>(p));
        return obj("EXT-GebruikersProspectsNieuweAanvraagToevoegenResult", obj("@Aanvraagnummer", String.valueOf(prospects.size())));
      case "EXTGebruikersWachtwoordWijzigenEncrypted":
        return changePassword(session(p).customer, p.get("field_hash_a"), p.get("field_hash_b"));
      case "EXTKoersenFutureSheetGet":
        return futureSheet(instrument(p.get("fondsid")).id);
      case "EXTOptieSeriesGet":
        return series(p.get("codeVrs"));
      case "EXTKoersenOptionSheetGet":
        return optionSheet(p.get("codeVrs"));
      case "EXTNieuwsHeadersGet":
        return obj("EXT-NieuwsHeadersGetResult", obj("Newsheaders", headers(p.get("fondsid"), p.get("datum_vanaf"), Integer.parseInt(p.get("aantal_resultaten")))));
      case "EXTNieuwsMessageGet":
        return message(p.get("nieuwsbericht_id"));
      case "EXTNieuwsBelangrijkeBerichtenGet":
        return obj("EXT-NieuwsBelangrijkeBerichtenGetResult", obj("@Laatstewijziging", time(today(7, 0)),
            "Berichten", obj("EXTNieuwsBelangrijkeBerichtenGetReplyBerichtenBericht", notices)));
      default:
        throw new Fault("a:UnknownOperation", "Onbekende opdracht " + operation);
    }
  }

  /**
   * Ends every session, as the server does after a customer's time is up.
   */
  public synchronized void expireSessions()
  {
    sessions.clear();
  }

  private Session session(Map<String, String> p)
  {
    Session session = sessions.get(p.get("binckSessionID"));
    if (session == null)
    {
      throw new Fault("a:SessionTimeout", "Uw sessie is verlopen.");
    }
    return session;
  }

  private Instrument instrument(String id)
  {
    Instrument instrument = instruments.get(id);
    if (instrument == null)
    {
      throw new Fault("a:UnknownInstrument", "Onbekend fonds " + id);
    }
    return instrument;
  }

  /**
   * The password voucher the app sends: RC4 of the upper-cased password with itself as the key,
   * its bytes read as characters and written in Windows-1252, in Base64.
   */
  static String voucher(String password)
  {
    return windows1252(rc4(password.toUpperCase().getBytes(), password.toUpperCase().getBytes()));
  }

  private static String windows1252(byte[] raw)
  {
    return Base64.getEncoder().encodeToString(new String(raw, StandardCharsets.ISO_8859_1).getBytes(Charset.forName("Windows-1252")));
  }

  /**
   * Changes the customer's password to the new one that the hashes carry: hash a is the new
   * password encrypted with the old one, hash b the new password's voucher encrypted with the old
   * one. Windows-1252 turns the bytes 0x80 to 0x9F into "?", so each such byte of hash a is tried
   * with every byte it may have been, against hash b.
   */
  private Object changePassword(Customer customer, String hashA, String hashB)
  {
    byte[] old = customer.password.toUpperCase().getBytes();
    byte[] encrypted = Base64.getDecoder().decode(hashA);
    byte[] keyStream = rc4(old, new byte[encrypted.length]);
    List<byte[]> candidates = new ArrayList<byte[]>();
    candidates.add(new byte[encrypted.length]);
    for (int i = 0; i < encrypted.length; i++)
    {
      List<Integer> raws = new ArrayList<Integer>();
      raws.add(encrypted[i] & 0xFF);
      for (int raw = 0x80; encrypted[i] == '?' && raw <= 0x9F; raw++)
      {
        raws.add(raw);
      }
      List<byte[]> next = new ArrayList<byte[]>();
      for (int raw : raws)
      {
        for (byte[] candidate : candidates)
        {
          byte[] longer = candidate.clone();
          longer[i] = (byte) (raw ^ keyStream[i]);
          next.add(longer);
        }
      }
      candidates = next;
    }
    for (byte[] candidate : candidates)
    {
      if (windows1252(rc4(old, rc4(candidate, candidate))).equals(hashB))
      {
        customer.password = new String(candidate, StandardCharsets.ISO_8859_1);
        return obj("Response", obj("@body", "", "@error", ""));
      }
    }
    return obj("Response", obj("@body", "Uw huidige wachtwoord is onjuist.", "@error", "a:WrongPassword"));
  }

  private static byte[] rc4(byte[] key, byte[] data)
  {
    int[] box = new int[256];
    for (int i = 0; i < 256; i++)
    {
      box[i] = i;
    }
    for (int i = 0, j = 0; i < 256; i++)
    {
      j = (j + box[i] + (key[i % key.length] & 0xFF)) & 0xFF;
      int t = box[i];
      box[i] = box[j];
      box[j] = t;
    }
    byte[] out = new byte[data.length];
    for (int n = 0, i = 0, j = 0; n < data.length; n++)
    {
      i = (i + 1) & 0xFF;
      j = (j + box[i]) & 0xFF;
      int t = box[i];
      box[i] = box[j];
      box[j] = t;
      out[n] = (byte) (data[n] ^ box[(box[i] + box[j]) & 0xFF]);
    }
    return out;
  }

  private Object logon(String user, String voucher)
  {
    Customer customer = customers.get(user);
    if (customer == null || !voucher(customer.password).equals(voucher))
    {
      throw new Fault("a:LogonFailed", "Uw gebruikersnaam of wachtwoord is onjuist.");
    }
    String sessionId = UUID.randomUUID().toString();
    sessions.put(sessionId, new Session(customer));
    return obj("EXT-GebruikersLogonEncryptedResult", obj("@IsDisclaimerGeaccepteerd", String.valueOf(customer.disclaimerAccepted),
        "SessieInfo", obj("@SessieId", sessionId, "@RelatieId", customer.partyId)));
  }

  private Object accounts(Customer customer)
  {
    List<Object> rows = new ArrayList<Object>();
    for (Account account : customer.accounts)
    {
      rows.add(obj("@Rekeningnummer", account.number, "@Rekeningnaam", account.name, "@Rekeningsoortnummer", account.type,
          "@Selecteerbaar", String.valueOf(account.selectable)));
    }
    return obj("EXT-GebruikersRekeningenGetResult", obj("Rekeningen", obj("EXTGebruikersRekeningenGetReplyRekeningenRekening", rows)));
  }

  private Object activate(Session session, String number)
  {
    for (Account account : session.customer.accounts)
    {
      if (account.number.equals(number) && account.selectable)
      {
        session.account = account;
        String sessionId = sessions.entrySet().stream().filter(e -> e.getValue() == session).findFirst().get().getKey();
        return obj("EXT-GebruikersRekeningActiveerResult", obj("SessieInfo", obj("@SessieId", sessionId, "@RekeningId", "R" + number,
            "@RelatieId", session.customer.partyId, "@HeeftAdviesProfiel", "true")));
      }
    }
    throw new Fault("a:UnknownAccount", "Onbekende rekening " + number);
  }

  /**
   * The session's active account, which the request names by its id.
   */
  private Account account(Session session, String accountId)
  {
    if (session.account == null || !("R" + session.account.number).equals(accountId))
    {
      throw new Fault("a:UnknownAccount", "Onbekende rekening " + accountId);
    }
    return session.account;
  }

  /**
   * The account's positions at today's prices and its cash, in euros, the reporting currency.
   */
  private Object portfolio(Account account)
  {
    List<Object> positions = new ArrayList<Object>();
    double value = 0;
    double unrealised = 0;
    for (Map.Entry<String, Integer> position : account.positions.entrySet())
    {
      Instrument instrument = instrument(position.getKey());
      double last = last(instrument);
      value += last * position.getValue();
      unrealised += (last - account.paid.get(position.getKey())) * position.getValue();
      positions.add(obj("@Fondsid", instrument.id, "Fondsnaam", obj("$", instrument.name), "Aantal", obj("$", String.valueOf(position.getValue())),
          "Valutacode", obj("$", "EUR"), "HuidigeKoers", obj("$", number(last)), "Pf", obj("$", number(last * position.getValue()))));
    }
    double euros = account.balance("EUR");
    return obj("EXT-PortefeuillesGetResult", obj("@Rapportagevaluta", "EUR",
        "Financieleposities", obj("EXTPortefeuillesGetReplyFinancielepositiesFiancielepositie", Arrays.asList(obj("@Valutacode", "EUR",
            "@Saldo", number(euros), "@Kas", number(euros), "@Vermogenspositie", number(euros + value),
            "@Pf", number(value), "@Vbr", number(euros), "@Ongerealiseerd", number(unrealised)),
            obj("@Valutacode", "USD", "@Saldo", number(account.balance("USD")), "@Kas", number(account.balance("USD"))))),
        "Fondsposities", obj("EXTPortefeuillesGetReplyFondspositiesFondspositie", positions)));
  }

  private Order order(Account account, String number)
  {
    for (Order order : account.orders)
    {
      if (order.number.equals(number))
      {
        return order;
      }
    }
    throw new Fault("a:UnknownOrder", "Onbekende order " + number);
  }

  private Map<String, Object> orderRow(Order order)
  {
    Calendar expires = (Calendar) order.placed.clone();
    expires.add(Calendar.DAY_OF_MONTH, 30);
    return obj("@Ordernummer", order.number, "@OrderstatusId", order.status, "@Orderstatus", STATES.get(order.status),
        "@HoofdfondstypeNr", "1", "@FondsId", order.instrumentId, "@Fondsnaam", instrument(order.instrumentId).name,
        "@Transactiesoort", order.side, "@Aantal", String.valueOf(order.amount), "@Koerslimiet", number(order.limit),
        "@Datum", time(order.placed), "@Vervaldatum", time(expires));
  }

  /**
   * The orders, newest first, of the month and year when both are given.
   */
  private Object orders(Account account, String month, String year)
  {
    List<Object> rows = new ArrayList<Object>();
    for (int i = account.orders.size() - 1; i >= 0; i--)
    {
      Calendar placed = account.orders.get(i).placed;
      if (month == null || year == null
          || placed.get(Calendar.MONTH) + 1 == Integer.parseInt(month) && placed.get(Calendar.YEAR) == Integer.parseInt(year))
      {
        rows.add(orderRow(account.orders.get(i)));
      }
    }
    return obj("EXT-PortefeuillesOrdersGetResult", obj("Orders", obj("EXTPortefeuillesOrdersGetReplyOrdersOrder", rows)));
  }

  private Object orderDetail(Order order)
  {
    Map<String, Object> detail = orderRow(order);
    detail.remove("@OrderstatusId");
    detail.remove("@HoofdfondstypeNr");
    List<Object> executions = new ArrayList<Object>();
    if ("1".equals(order.status))
    {
      executions.add(obj("@DatumTijd", time(order.placed), "@Aantal", String.valueOf(order.amount), "@Koers", number(order.limit)));
    }
    detail.put("Uitvoeringen", obj("EXTPortefeuillesOrderDetailGetReplyUitvoeringenUitvoering", executions));
    return obj("EXT-PortefeuillesOrderDetailGetResult", detail);
  }

  private Object cancel(Order order)
  {
    if (!"3".equals(order.status))
    {
      throw new Fault("a:OrderNotCancellable", "Deze order kan niet meer worden geannuleerd.");
    }
    order.status = "7";
    return obj("EXT-PortefeuillesOrderAnnuleerResult", obj("@Geannuleerd", "true"));
  }

  private Object cashAccounts(Account account)
  {
    List<Object> rows = new ArrayList<Object>();
    for (String currency : account.cash.keySet())
    {
      rows.add(obj("@Rekeningomschrijving", "Geldrekening " + currency, "@Soortrekening", "Geldrekening", "@Valutacode", currency,
          "@Saldo", number(account.balance(currency))));
    }
    return obj("EXT-PortefeuillesGeldrekeningenGetResult", obj("Rekeningoverzichten",
        obj("EXTPortefeuillesGeldrekeningenGetReplyRekeningoverzichtenRekeningoverzicht", rows)));
  }

  private List<Mutation> cash(Account account, String currency)
  {
    List<Mutation> mutations = account.cash.get(currency);
    if (mutations == null)
    {
      throw new Fault("a:UnknownCashAccount", "Onbekende geldrekening " + currency);
    }
    return mutations;
  }

  /**
   * The mutations of the cash account, newest first.
   */
  private Object mutations(Account account, String currency)
  {
    List<Object> rows = new ArrayList<Object>();
    List<Mutation> mutations = cash(account, currency);
    for (int i = mutations.size() - 1; i >= 0; i--)
    {
      Mutation mutation = mutations.get(i);
      rows.add(obj("@Datum", time(mutation.date), "@TransactieId", "T" + mutation.number, "@Volgnummer", String.valueOf(mutation.number),
          "@Soort", mutation.amount < 0 ? "Afschrijving" : "Bijschrijving", "@Omschrijving", mutation.description,
          "@Saldo", number(mutation.balance), "@Mutatiebedrag", number(mutation.amount)));
    }
    return obj("EXT-PortefeuillesGeldrekeningmutatiesGetResult", obj("Mutaties", obj("EXTPortefeuillesGeldrekeningmutatiesGetReplyMutatiesMutatie", rows)));
  }

  private Object mutation(Account account, String currency, String number)
  {
    for (Mutation mutation : cash(account, currency))
    {
      if (String.valueOf(mutation.number).equals(number))
      {
        return obj("EXT-PortefeuillesGeldrekeningmutatiesDetailGetResult", obj("@Titel", mutation.description,
            "@TransactieTekst", "Transactie", "@TransactieVolgnummer", number, "@TransactieDatum", time(mutation.date),
            "@Omschrijving", mutation.description, "@MutatieTekst", "Bedrag", "@MutatieBedrag", currency + " " + number(mutation.amount),
            "@MutatieDatum", time(mutation.date), "@NieuwsaldoTekst", "Nieuw saldo", "@NieuwsaldoBedrag", currency + " " + number(mutation.balance)));
      }
    }
    throw new Fault("a:UnknownMutation", "Onbekende mutatie " + number);
  }

  /**
   * The instrument's quote, chart, description, news and the position of the session's account.
   */
  private Object fundDetail(Instrument instrument, Session session)
  {
    int position = session == null || session.account == null ? 0 : session.account.positions.getOrDefault(instrument.id, 0);
    return obj("EXT-SchermenFondsDetailResult", obj("@PositieAantal", String.valueOf(position), "Koersenlijst", quote(instrument),
        "Chartdata", chart(instrument), "Fondseninfo", obj("FondsenGetTypeFondsinfo", info(instrument)),
        "Bedrijfsprofiel", obj("@Tekst", instrument.name + " is genoteerd aan Euronext Amsterdam."),
        "Newsheaders", headers(instrument.id, null, 50)));
  }

  /**
   * The instruments whose name holds the text, in any case.
   */
  private Object find(String text)
  {
    List<Object> found = new ArrayList<Object>();
    for (Instrument instrument : instruments.values())
    {
      if (instrument.name.toLowerCase().contains(text.toLowerCase()))
      {
        found.add(info(instrument));
      }
    }
    return obj("EXT-ZoekenProgressiveResult", obj("Fondsen", obj("EXTZoekenProgressiveReplyFondsenFonds", found)));
  }

  /**
   * The instrument and, for a derivative, its underlying after it.
   */
  private Object instrumentInfo(Instrument instrument)
  {
    List<Object> infos = new ArrayList<Object>();
    Map<String, Object> info = info(instrument);
    if (futureClasses.containsKey(instrument.id))
    {
      info.put("FonFondsid", obj("$", futureClasses.get(instrument.id)));
    }
    infos.add(info);
    if (underlyings.containsKey(instrument.id))
    {
      infos.add(info(instrument(underlyings.get(instrument.id))));
    }
    return obj("EXT-FondsenGetResult", obj("Fondseninfo", obj("FondsenGetTypeFondsinfo", infos)));
  }

  private Map<String, Object> info(Instrument instrument)
  {
    return obj("@Fondsid", instrument.id, "@Fondsnaam", instrument.name, "@Symbool", instrument.shortName,
        "@Fondssoort", "10".equals(instrument.type) ? "Index" : "Effect", "@Fondstype", "10".equals(instrument.type) ? "indices" : "aandelen",
        "@CodeVrs", optionCodes.getOrDefault(instrument.id, instrument.shortName), "@HoofdfondstypeNr", instrument.type, "@Valutacode", "EUR",
        "Beursid", obj("$", "AEB"));
  }

  private Object conditions()
  {
    return obj("EXT-OrdersBeursconditiesGetResult", obj(
        "Tijdscondities", obj("EXTOrdersBeursconditiesGetReplyTijdsconditiesTijdsconditie",
            Arrays.asList(obj("@Naam", "Dag", "@Code", "1"), obj("@Naam", "Doorlopend", "@Code", "2"))),
        "Prijscondities", obj("EXTOrdersBeursconditiesGetReplyPrijsconditiesPrijsconditie",
            Arrays.asList(obj("@Naam", "Limiet", "@Code", "L"), obj("@Naam", "Bestens", "@Code", "B"), obj("@Naam", "Stop loss", "@Code", "S")))));
  }

  /**
   * The last price and the five best bids and asks around it, a cent apart.
   */
  /**
   * The last and previous close prices and the best five bids and asks of each instrument.
   */
  private Object orderBook(String... ids)
  {
    List<Object> quotes = new ArrayList<Object>();
    for (String id : ids)
    {
      Instrument instrument = instrument(id.trim());
      double last = last(instrument);
      quotes.add(obj("@Fondsid", instrument.id, "@Soort", "Laatste", "@Price", number(last), "@Volume", "100", "@Pricedate", time(today(17, 30))));
      quotes.add(obj("@Fondsid", instrument.id, "@Soort", "VorigSlot", "@Price", number(instrument.close)));
      for (int i = 1; i <= 5; i++)
      {
        quotes.add(obj("@Fondsid", instrument.id, "@Soort", "Bied" + i, "@Price", number(last - 0.01 * i), "@Volume", String.valueOf(500 * i),
            "@Ordercount", String.valueOf(i)));
        quotes.add(obj("@Fondsid", instrument.id, "@Soort", "Laat" + i, "@Price", number(last + 0.01 * i), "@Volume", String.valueOf(400 * i),
            "@Ordercount", String.valueOf(i)));
      }
    }
    return obj("EXT-KoersenGetResult", obj("Quotes", obj("EXTKoersenGetReplyQuotesQuote", quotes)));
  }

  /**
   * Checks the order against the cash in euros (a buy) or the position (a sell); a limit more
   * than five percent from the last price gives a warning. The new buying power is the cash less
   * what a buy costs.
   */
  private Object validate(Account account, Map<String, String> p)
  {
    Instrument instrument = instrument(p.get("fondsid1"));
    if ("10".equals(instrument.type))
    {
      throw new Fault("a:NotTradable", "In een index kan niet worden gehandeld.");
    }
    int amount = Integer.parseInt(p.get("aantal"));
    double price = p.containsKey("limiet") ? Double.parseDouble(p.get("limiet")) : last(instrument);
    boolean buy = Boolean.parseBoolean(p.get("iskoop1"));
    double effect = buy ? -amount * price : 0;
    if (buy && account.balance("EUR") + effect < 0)
    {
      throw new Fault("a:InsufficientFunds", "Uw bestedingsruimte is niet toereikend voor deze order.");
    }
    if (!buy && amount > account.positions.getOrDefault(instrument.id, 0))
    {
      throw new Fault("a:InsufficientPosition", "U kunt niet meer stukken verkopen dan u bezit.");
    }
    List<Object> warnings = new ArrayList<Object>();
    if (p.containsKey("limiet") && Math.abs(price - last(instrument)) > 0.05 * last(instrument))
    {
      warnings.add(obj("Waarschuwing", obj("$", "%1 als limiet wijkt meer dan 5% af van de laatste koers %1."),
          "Parameters", obj("$", "{" + number(price) + "}{" + number(last(instrument)) + "}")));
    }
    return obj("EXT-OrdersOrderValiderenResult", obj("@Nieuwevbr", number(account.balance("EUR") + effect), "@Vbreffect", number(effect),
        "Orderwaarschuwingen", obj("OrderwaarschuwingenTypeOrderwaarschuwing", warnings)));
  }

  /**
   * Adds the order, open, to the account's orders.
   */
  private Object place(Account account, Map<String, String> p)
  {
    validate(account, p);
    String number = String.valueOf(6001 + placed++);
    account.order(number, p.get("fondsid1"), Boolean.parseBoolean(p.get("iskoop1")) ? "Koop" : "Verkoop", Integer.parseInt(p.get("aantal")),
        p.containsKey("limiet") ? Double.parseDouble(p.get("limiet")) : 0, "3", 0);
    return obj("EXT-OrdersOrderInleggenResult", obj("@Ordernummer", number));
  }

  private Object settings()
  {
    List<Object> indices = new ArrayList<Object>();
    for (String id : homeIndices)
    {
      indices.add(obj("@Fondsid", id, "Fondslijstnummer", obj("$", id)));
    }
    return obj("EXT-GebruikersInstellingenGetResult", obj("Homeindices", obj("EXTGebruikersInstellingenGetReplyHomeindicesHomeindex", indices),
        "Indexlistindices", obj("EXTGebruikersInstellingenGetReplyIndexlistindicesIndexlistindex", indices),
        "Koersenmenuoptions", obj("EXTGebruikersInstellingenGetReplyKoersenmenuoptionsKoersenmenuoption",
            Arrays.asList(obj("@Naam", "AEX-fondsen", "@Fondsenlijstnummer", "1"), obj("@Naam", "AMX-fondsen", "@Fondsenlijstnummer", "2")))));
  }

  /**
   * The price now: the close moved by up to two percent, a little further with each call.
   */
  private double last(Instrument instrument)
  {
    return instrument.close * (1 + 0.02 * Math.sin(tick * 0.7 + instrument.seed));
  }

  private static String number(double value)
  {
    return String.format(Locale.US, "%.2f", value);
  }

  private static String time(Calendar calendar)
  {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime());
  }

  private static Calendar today(int hour, int minute)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);
    return calendar;
  }

  private Map<String, Object> quote(Instrument instrument)
  {
    double last = last(instrument);
    return obj("@Fondsnaam", instrument.name, "Fondsid", obj("$", instrument.id), "Koers", obj("$", number(last)),
        "Koersverschil", obj("$", number(last - instrument.close)),
        "Koersverschilprocentueel", obj("$", number((last - instrument.close) / instrument.close * 100)),
        "Tijdstip", obj("$", time(today(17, 30))), "Slotkoers", obj("$", number(instrument.close)),
        "Hoofdfondstype", obj("$", instrument.type));
  }

  private Object quotes(String result, String ids)
  {
    List<Object> list = new ArrayList<Object>();
    for (String id : ids.split(","))
    {
      // Funds that are not known, such as delisted ones, are left out.
      if (instruments.containsKey(id)) list.add(quote(instrument(id)));
    }
    return obj(result, obj("Koersenlijsten", obj("KoersenlijstType", list)));
  }

  /**
   * The day's prices of the instrument, every five minutes from nine to half past five.
   */
  private Object chart(Instrument instrument)
  {
    List<Object> points = new ArrayList<Object>();
    for (Calendar at = today(9, 0); !at.after(today(17, 30)); at.add(Calendar.MINUTE, 5))
    {
      double minutes = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
      points.add(obj("@Datumtijd", time(at), "@Koers", number(instrument.close * (1 + 0.01 * Math.sin(minutes / 40 + instrument.seed)))));
    }
    return obj("Chartquotes", obj("ChartDataTypeChartquotesChartquote", points));
  }

  /**
   * The instrument's prices over the period: the day every five minutes, or a month, six months,
   * a year or five years a point a day.
   */
  private Object chartData(Instrument instrument, String period)
  {
    if ("Intraday".equals(period))
    {
      return obj("EXT-KoersenChartDataGetResult", obj("Chartdata", chart(instrument)));
    }
    int days = Map.of("Maand1", 30, "Maand6", 182, "Jaar1", 365, "Jaar5", 1826).get(period);
    List<Object> points = new ArrayList<Object>();
    Calendar at = today(17, 30);
    at.add(Calendar.DAY_OF_MONTH, -days);
    for (int day = 0; day <= days; day++, at.add(Calendar.DAY_OF_MONTH, 1))
    {
      points.add(obj("@Datumtijd", time(at), "@Koers", number(instrument.close * (1 + 0.1 * Math.sin(day / 20.0 + instrument.seed)))));
    }
    return obj("EXT-KoersenChartDataGetResult", obj("Chartdata", obj("Chartquotes", obj("ChartDataTypeChartquotesChartquote", points))));
  }

  private Object home(Instrument index)
  {
    return obj("EXT-SchermenHomeResult", obj("Chartdata", chart(index),
        "Koersenlijst", quote(index),
        "Topstijgersdalers", ranking(3),
        "Newsheaders", headers(null, time(today(0, 0)), 50)));
  }

  /**
   * The shares that rose most and those that fell most, at most the size of each, by their change
   * now.
   */
  private Map<String, Object> ranking(int size)
  {
    List<Instrument> stocks = new ArrayList<Instrument>();
    for (Instrument instrument : instruments.values())
    {
      if ("1".equals(instrument.type) && !underlyings.containsKey(instrument.id))
      {
        stocks.add(instrument);
      }
    }
    stocks.sort(Comparator.comparingDouble(s -> -(last(s) - s.close) / s.close));
    List<Object> winners = new ArrayList<Object>();
    List<Object> losers = new ArrayList<Object>();
    for (int i = 0; i < Math.min(size, stocks.size()); i++)
    {
      if (last(stocks.get(i)) > stocks.get(i).close)
      {
        winners.add(ranked(stocks.get(i)));
      }
      Instrument loser = stocks.get(stocks.size() - 1 - i);
      if (last(loser) < loser.close)
      {
        losers.add(ranked(loser));
      }
    }
    return obj("Stijgers", obj("TopStijgersDalersTypeStijgersStijger", winners), "Dalers", obj("TopStijgersDalersTypeDalersDaler", losers));
  }

  /**
   * The sprinters on the underlying, of the list of sprinters on indices (120) or on other
   * instruments (119).
   */
  private Object sprinters(String list, Instrument underlying)
  {
    List<Object> found = new ArrayList<Object>();
    for (Map.Entry<String, String> derivative : underlyings.entrySet())
    {
      if (derivative.getValue().equals(underlying.id) && instrument(derivative.getKey()).name.startsWith("Sprinter")
          && list.equals("10".equals(underlying.type) ? "120" : "119"))
      {
        found.add(obj("@Fondsid", derivative.getKey()));
      }
    }
    return obj("EXT-FondsenHefboomproductenGetResult", obj("RetrievedFondsen", obj("FondsLijstTypeRetrievedFonds", found)));
  }

  /**
   * The underlyings with options, the list 140.
   */
  private Object optionUnderlyings(String list)
  {
    List<Object> found = new ArrayList<Object>();
    for (Map.Entry<String, String> underlying : "140".equals(list) ? optionCodes.entrySet() : new HashMap<String, String>().entrySet())
    {
      Instrument instrument = instrument(underlying.getKey());
      found.add(obj("@FonFondsid", instrument.id, "@CodeVrs", underlying.getValue(), "@Fondsnaam", instrument.name, "@Symbool", instrument.shortName,
          "@Valutacode", "EUR"));
    }
    return obj("EXT-FondsenLijstenGetResult", obj("RetrievedFondsen", obj("FondsLijstTypeRetrievedFonds", found)));
  }

  /**
   * The future classes of an exchange, with their underlyings.
   */
  private Object futureClasses(String exchange)
  {
    List<Object> found = new ArrayList<Object>();
    for (String id : exchanges.get(exchange))
    {
      Instrument underlying = instrument(underlyings.get(id));
      found.add(obj("@Fondsid", id, "@Fondsnaamkort", instrument(id).shortName, "@Valutacode", "EUR", "@FonFondsid", underlying.id,
          "@NaamOlw", underlying.name));
    }
    return obj("EXT-FondsenLijstenGetResult", obj("RetrievedFondsen", obj("FondsLijstTypeRetrievedFonds", found)));
  }

  /**
   * The futures of a class, with the quote of its underlying; no futures element within for a
   * class that has none.
   */
  private Object futureSheet(String futureClass)
  {
    List<Object> futures = new ArrayList<Object>();
    for (Map.Entry<String, String> series : futureClasses.entrySet())
    {
      if (series.getValue().equals(futureClass))
      {
        Instrument future = instrument(series.getKey());
        double last = last(future);
        futures.add(obj("@Fondsid", future.id, "@Fondsnaam", future.name, "Koers", obj("$", number(last)),
            "Koersverschil", obj("$", number(last - future.close))));
      }
    }
    Instrument underlying = instrument(underlyings.get(futureClass));
    double last = last(underlying);
    return obj("EXT-KoersenFutureSheetGetResult", obj("OlwKoers", obj("$", number(last)), "OlwKoersverschil", obj("$", number(last - underlying.close)),
        "OlwKoersverschilprocentueel", obj("$", number((last - underlying.close) / underlying.close * 100)),
        "Futures", futures.isEmpty() ? obj() : obj("EXTKoersenFutureSheetGetReplyFuturesFuture", futures)));
  }

  private Object series(String code)
  {
    List<Object> found = new ArrayList<Object>();
    for (String expiry : optionCodes.containsValue(code) ? expiries : new ArrayList<String>())
    {
      found.add(obj("@month", String.valueOf(Integer.parseInt(expiry.substring(5, 7))), "@year", expiry.substring(0, 4), "@expirationDate", expiry));
    }
    return obj("EXT-OptieSeriesGetResult", obj("serie", found));
  }

  /**
   * The options on the underlying with the code, a call and a put of the same series and strike
   * in one row, with their prices.
   */
  private Object optionSheet(String code)
  {
    List<Object> rows = new ArrayList<Object>();
    for (Instrument call : instruments.values())
    {
      String[] name = call.name.split(" ");
      if ("20".equals(call.type) && name[0].equals(code) && "Call".equals(name[1]) && expiries.contains(name[3]))
      {
        Instrument put = instruments.get(String.valueOf(Integer.parseInt(call.id) + 1));
        rows.add(obj("@Expiratiedatum", name[3], "@Uitoefenprijs", name[2], "@Symbool", code, "CallFondsid", obj("$", call.id), "PutFondsid",
            obj("$", put.id), "CallBid", obj("$", number(last(call) - 0.05)), "CallAsk", obj("$", number(last(call) + 0.05)), "CallLast",
            obj("$", number(last(call))), "CallSlotkoers", obj("$", number(call.close)), "PutBid", obj("$", number(last(put) - 0.05)), "PutAsk",
            obj("$", number(last(put) + 0.05)), "PutLast", obj("$", number(last(put))), "PutSlotkoers", obj("$", number(put.close))));
      }
    }
    return obj("EXT-KoersenOptionSheetGetResult", obj("Options", obj("EXTKoersenOptionSheetGetReplyOptionsOption", rows)));
  }

  /**
   * The newest headers, at most the count: those of the instrument, or of the market from the
   * date on.
   */
  private Map<String, Object> headers(String instrumentId, String from, int count)
  {
    List<Object> found = new ArrayList<Object>();
    for (News message : news)
    {
      if (found.size() < count && (instrumentId != null ? instrumentId.equals(message.instrumentId)
          : message.instrumentId == null && time(message.published).substring(0, 10).compareTo(from.substring(0, 10)) >= 0))
      {
        found.add(obj("@NieuwsberichtId", message.id, "@Titel", message.title, "@PublicatieDatumtijd", time(message.published)));
      }
    }
    return obj("NewsHeadersTypeNewsheader", found);
  }

  private Object message(String id)
  {
    for (News message : news)
    {
      if (message.id.equals(id))
      {
        return obj("EXT-NieuwsMessageGetResult", obj("@Titel", message.title, "@PublicatieDatumtijd", time(message.published), "@Tekst", message.text));
      }
    }
    throw new Fault("a:UnknownMessage", "Onbekend nieuwsbericht " + id);
  }

  /**
   * A winner or loser, with the size of its change in percent; the app puts the minus before a
   * loser's.
   */
  private Map<String, Object> ranked(Instrument stock)
  {
    double last = last(stock);
    return obj("@Fondsid", stock.id, "@Fondsnaamkort", stock.shortName, "@Percentage", number(Math.abs(last - stock.close) / stock.close * 100),
        "@Last", number(last));
  }
}

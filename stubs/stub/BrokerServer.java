/*
 * Stand-in for the broker's server, which can't be had here. It is not that server: it is a small
 * replacement that keeps a broker's state in memory (see Broker) and answers each operation the app
 * posts, on 127.0.0.1 only.
 *
 * Protocol, as the app's server data handler uses it: the app posts its request document as XML,
 * <MBGenericRestRequest><Operation name="EXT..."><Parameter key=".." value=".."/>...</Operation>,
 * and gets "200 OK" with the response as JSON (attributes are keys starting with "@", a text is
 * "$"), or "500" with a fault whose JSON sits in a <JsonObject> element, as the app's fault
 * handlers read it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class BrokerServer
{
  private final HttpServer server;
  private final Broker     broker = new Broker();

  /**
   * A server on 127.0.0.1 and the port; port 0 takes a free one.
   */
  public BrokerServer(int port) throws Exception
  {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
  }

  public Broker getBroker()
  {
    return broker;
  }

  /**
   * Starts answering and gives the address, "127.0.0.1:port".
   */
  public String start()
  {
    server.start();
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  private void handle(HttpExchange exchange)
  {
    int status = 200;
    String body;
    try
    {
      Element operation = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(read(exchange.getRequestBody()))).getElementsByTagName("Operation").item(0);
      Map<String, String> parameters = new LinkedHashMap<String, String>();
      NodeList list = operation.getElementsByTagName("Parameter");
      for (int i = 0; i < list.getLength(); i++)
      {
        Element parameter = (Element) list.item(i);
        parameters.put(parameter.getAttribute("key"), parameter.getAttribute("value"));
      }
      body = json(broker.call(operation.getAttribute("name"), parameters));
    }
    catch (Broker.Fault fault)
    {
      status = 500;
      body = "<s:Fault><JsonObject>" + json(Map.of("Fault", obj("faultcode", fault.code, "faultstring", obj("lang", "nl-NL", "$", fault.getMessage()))))
          + "</JsonObject></s:Fault>";
    }
    catch (Exception e)
    {
      status = 500;
      body = "<s:Fault><a:InternalServiceFault>" + e + "</a:InternalServiceFault></s:Fault>";
    }
    try
    {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      OutputStream out = exchange.getResponseBody();
      out.write(bytes);
      out.close();
    }
    catch (Exception e)
    {
      exchange.close();
    }
  }

  private static byte[] read(InputStream in) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0;)
    {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  /**
   * A JSON object of the keys and values, in their order.
   */
  static Map<String, Object> obj(Object... keysAndValues)
  {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    for (int i = 0; i < keysAndValues.length; i += 2)
    {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  static String json(Object value)
  {
    StringBuilder out = new StringBuilder();
    if (value instanceof Map)
    {
      out.append('{');
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
      {
        out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
      }
      return out.append('}').toString();
    }
    if (value instanceof List)
    {
      out.append('[');
      for (Object item : (List<?>) value)
      {
        out.append(out.length() > 1 ? "," : "").append(json(item));
      }
      return out.append(']').toString();
    }
    out.append('"');
    for (char c : String.valueOf(value).toCharArray())
    {
      out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
    }
    return out.append('"').toString();
  }

  /**
   * Runs the server on the port given, or a free one, until it is stopped.
   */
  public static void main(String[] args) throws Exception
  {
    System.out.println(new BrokerServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start());
  }
}

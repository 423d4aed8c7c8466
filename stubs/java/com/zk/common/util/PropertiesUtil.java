// Stand-in for the host platform's settings: the module's park.properties, read and written back in place; a JVM system
// property of the same name overrides getValue (the tests point the service links at their own servers); and the
// platform's web calls of other modules (sendWebRequest).
package com.zk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Properties;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class PropertiesUtil {
    private static final File FILE;
    private static final Properties PROPERTIES = new Properties();

    static {
        try {
            FILE = new File(PropertiesUtil.class.getResource("/park.properties").toURI());
            try (Reader in = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
                PROPERTIES.load(in);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getValue(String key) {
        return System.getProperty(key, PROPERTIES.getProperty(key));
    }

    public static Properties getProperties() {
        return PROPERTIES;
    }

    /** Sets the value (null clears it) and writes the settings file. */
    public static synchronized void setProperty(String key, String value) {
        if (value == null) {
            PROPERTIES.remove(key);
        } else {
            PROPERTIES.setProperty(key, value);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(FILE), StandardCharsets.UTF_8)) {
            PROPERTIES.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the params as a form to another module's web call on this platform (system.webUrl + url), answering its JSON. */
    public static JSONObject sendWebRequest(String url, JSONObject params) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (Iterator<?> keys = params.keys(); keys.hasNext();) {
            String key = (String) keys.next();
            form.append(form.length() == 0 ? "" : "&").append(key).append('=')
                    .append(URLEncoder.encode(params.getString(key), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(getValue("system.webUrl") + url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

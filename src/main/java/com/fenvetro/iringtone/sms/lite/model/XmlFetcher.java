/*
 * Reads a URL's body through a new HttpURLConnection and parses it into a DOM Document with a
 * fresh DocumentBuilderFactory. A body that fails to parse, or a parser that can't be set up, is
 * logged and gives null, so callers must check for null. Read errors surface as IOException
 * instead.
 */
package com.fenvetro.iringtone.sms.lite.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import com.fenvetro.iringtone.sms.lite.util.Logger;

/**
 * Fetches an XML document from the server with an HTTP GET
 *
 */
final class XmlFetcher {

	/**
	 * @param url
	 * @return the document, or null when the body is not XML
	 * @throws IOException when the server can't be read
	 */
	Document fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = connection.getInputStream();
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (SAXException ex) {
			Logger.error("Data is not XML");
			return null;
		} catch (ParserConfigurationException ex) {
			Logger.error("Can not create XML parser");
			return null;
		} finally {
			// Runs on every way out of the try, including the return from a catch, so the stream
			// is closed and the connection dropped.
			in.close();
			connection.disconnect();
		}
	}
}

/*
 * Stand-in for the outside XML parser com.ibm.xml.parsers.DOMParser: only the members this
 * project calls, handing on to the JDK's JAXP DocumentBuilder.
 */
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML into a DOM Document; each parse replaces the document of the one before.
 */
public class DOMParser
{
   private Document document;

   public DOMParser()
   {
   }

   public void parse(InputSource source) throws SAXException, IOException
   {
      document = null;
      try
      {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setNamespaceAware(true);
         document = factory.newDocumentBuilder().parse(source);
      }
      catch (ParserConfigurationException ex)
      {
         throw new SAXException(ex);
      }
   }

   /** Parses the document named by a system id (a URL or file name). */
   public void parse(String systemId) throws SAXException, IOException
   {
      parse(new InputSource(systemId));
   }

   /** The document of the last successful parse, or null. */
   public Document getDocument()
   {
      return document;
   }
}

package candle.kjr.panel.xml;

import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;

import com.ibm.xml.parsers.DOMParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The adapter class to the Parser.
 */

public class XML_DOMParserAdapter {
  /**
   * Kept out of Java serialization. It is reused by each parse call, and each parse replaces the
   * previous document.
   */
  private transient DOMParser parser;

  /**
   * XML_DOMParserAdapter constructor - Sets up any initialization work.
   */

  public XML_DOMParserAdapter() {
    /* Instantiate a DOM parser to parse the configuration file in XML */
    parser = new DOMParser();

  }

  /**
   * Opens a XML Panel definition, parses it, and uses it to build the 
   * CPanelDialog objects.
   *
   * @param istream InputStream Input stream for the definition
   * @param h Hashtable        list of parameters for the dialog
   * @param armExits boolean   passed on to the dialog when it is created
   *
   * @return CPanelDialog      The CPanelDialog object created from the panel
   *                           definition.
   *
   */
  public CPanelDialog xmlToCPanelDialog(InputStream istream, Hashtable h, boolean armExits) {
    // On a parse error the trace is printed, null is returned and the dialog is never created, so
    // callers must handle null.
    try {
      parser.parse(new InputSource(istream));
    }
    catch (org.xml.sax.SAXException ex) {
      ex.printStackTrace();
      return null;
    }
    catch (IOException e) {
      e.printStackTrace();  
      return null;                     
    }
    return _build(parser.getDocument(), h, armExits);
  }

  /**
   * Opens a XML Panel definition, parses it, and uses it to build the 
   * CPanelDialog objects.
   *
   * @param fname String       Input file name for the definition
   * @param h Hashtable        list of parameters for the dialog
   * @param armExits boolean   passed on to the dialog when it is created
   *
   * @return CPanelDialog      The CPanelDialog object created from the panel
   *                           definition.
   *
   */
  public CPanelDialog xmlToCPanelDialog(String fname, Hashtable h, boolean armExits) {
    try {
      // The name is handed to the parser as a system identifier, so it may be a file name or a
      // URI.
      parser.parse(fname);
    }
    catch (org.xml.sax.SAXException ex) {
      ex.printStackTrace();
      return null;
    }
    catch (IOException e) {
      e.printStackTrace();  
      return null;                     
    }
    return _build(parser.getDocument(), h, armExits);
  }
  
  /**
   * All properties from the document are set before create runs, because create prepares the
   * window and its exits for its first showing.
   */
  private CPanelDialog _build(Document doc, Hashtable h, boolean armExits) {
    CPanelDialog panel = buildCPanel(doc);
    // set the window properties and exits before showing the window the
    // first time.
    if (panel != null) {
      panel.create(h, armExits);
    }
    return panel;
  }      
  
  /**
   * Builds the CPanel objects from a parse tree.
   *
   * @param doc The parsed panel definition document
   *
   * @return CPanelDialog The constructed object from the parse tree
   */
  protected CPanelDialog buildCPanel(Document doc) {
    // Only direct children of the root are read, and names match case-sensitively. A repeated
    // element overwrites the earlier value, e.g. with two PanelName elements the second name wins.
    // An element without its attribute leaves that property unset, and text or whitespace nodes
    // match no name and are skipped.
    Element rootNode = doc.getDocumentElement();
    CPanelDialog panel = new CPanelDialog();

    NodeList rootList = rootNode.getChildNodes();

    int topElementCount = rootList.getLength();
    for (int iElement = 0; iElement < topElementCount; iElement++) {
      Node subNode = rootList.item(iElement);
      String name = subNode.getNodeName();
      if (name.compareTo("HandlerClass") == 0) {
        // getAttributes gives null for nodes that are not elements, hence the check.
        NamedNodeMap map = subNode.getAttributes();
        if (map != null) {
          Node node = map.getNamedItem("className");
          if (node != null) {
            String val = node.getNodeValue();
            panel.setHandlerClassName(val);
          }
        }
      }          

      if (name.compareTo("PanelName") == 0) {
        NamedNodeMap map = subNode.getAttributes();
        if (map != null) {
          Node node = map.getNamedItem("pName");
          if (node != null) {
            String val = node.getNodeValue();
            panel.setName(val);
          }
        }
      }

      if (name.compareTo("ToolTipText") == 0) {
        NamedNodeMap map = subNode.getAttributes();
        if (map != null) {
          Node node = map.getNamedItem("pText"); 
          if (node != null) {
            String val = node.getNodeValue();
            panel.setLongName(val);
          }
        }
      }

      if (name.compareTo("PanelIcon") == 0) { 
        NamedNodeMap map = subNode.getAttributes();
        if (map != null) {
          Node node = map.getNamedItem("iconID");
          if (node != null) {
            String val = node.getNodeValue();
            panel.setIconID(val); 
          }
        }
      } 
      // Each top-level Component replaces the main window, so only the last one is kept.
      if (name.compareTo("Component") == 0) { 
        panel.setMainWindow(buildTree(subNode, null));
      }
    }

    return panel;

  }

  /**
   * Cleans up instance variables before going away.
   *
   */
  public void cleanup() {
    // The xmlToCPanelDialog methods need the parser, so call this only when no more parsing
    // follows.
    parser = null;
  }

  /**
   * This routine will build all the widgets and other parts of the XML Panel.
   *
   * @param subNode XML item node of type component
   * @param node parent CPanelTreeNode for the component
   *
   * @return CPanelTreeNode Tree for the component
   */
  private static CPanelTreeNode buildTree(Node subNode,CPanelTreeNode node) 
  {
    if (subNode.getNodeName().compareTo("Component") != 0)
    {
      return null;
    }
    CPanelTreeNode treeNode = new CPanelTreeNode();

    NamedNodeMap map = subNode.getAttributes();
    if (map != null) 
    {
      // Every attribute is copied by name; DOM does not fix the order of a NamedNodeMap.
      int len = map.getLength();
      Node attrNode;
      for (int i = 0; i < len; i++) 
      {
        attrNode = map.item(i);
        if (attrNode != null) 
        {
          String name = attrNode.getNodeName();
          String value = attrNode.getNodeValue();
          treeNode.addAttribute(name,value);
        }
      }
    }
    
    NodeList list = subNode.getChildNodes();
    int topElementCount = list.getLength();
    for (int iElement = 0; iElement < topElementCount; iElement++) 
    {
      Node n = list.item(iElement);
      if (n != null) 
      {
        CPanelTreeNode childNode = buildTree(n, treeNode);
        if (childNode != null)
        {
          treeNode.add(childNode);
        }
      }
    }
    return treeNode;
  }                                                    
}

/*
 * Command-line tool that turns each file ending in ".xml" in an input directory into a
 * Java-serialized CPanelDialog written as a ".ser" file in an output directory. main reads up to
 * two directory arguments, lists the matching files and hands each name to processMember, counting
 * successes for the closing summary. processMember parses the file with the one static DOM parser,
 * builds the dialog from the resulting Document through the shared XML_DOMParserAdapter, and
 * writes it with an ObjectOutputStream. The adapter's cleanup runs once, after every file has been
 * handled.
 */
package candle.kjr.panel.xml;

import candle.kjr.panel.CPanelDialog;

import com.ibm.xml.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLPanelSerializer {

  // Static Data
  private static String INPUT_SUFFIX    = ".xml";   //NON-NLS-1$
  private static String OUTPUT_SUFFIX   = ".ser";   //NON-NLS-1$
  /**
   * One parser instance is reused for every file, so each parse must be followed by getDocument
   * before the next file is parsed.
   */
  private static DOMParser parser       = new DOMParser();
  /**
   * Only buildCPanel is used from this adapter; main calls its cleanup at the very end.
   */
  private static XML_DOMParserAdapter domParserAdapter = new XML_DOMParserAdapter();

  /**
   * Serialize the panels from the input directory
   *
   */
  public static void main(String[] args)
  {
    String fromDirectory  = "."; //NON-NLS-1$
    String toDirectory    = "."; //NON-NLS-1$
    boolean help          = false;
    int totalParms        = args.length;

    System.out.println("Acme Software XML Panel Definition Serializer");
    System.out.println(" ");

    // Help is recognised only as the sole argument; "HELP" or "Help" also match because the word
    // is lower-cased first.
    if (totalParms == 1) 
    {
      if ((args[0].equals("?"))||(args[0].toLowerCase().equals("help")))
      {
        help = true;
      }
    }

    // Three or more arguments also print the usage text and stop without processing anything.
    if (totalParms > 2 || help)
    {
      System.out.println(" Use is: XMLPanelSerializer [in] [out]");
      System.out.println("");
      System.out.println(
        "    in  - the Input directory. If not provided \".\" will be used.");
      System.out.println(
        "    out - the Output directory. If not provided input directory will be used.");
      System.out.println("");
      System.out.println(
        " ? or help in the first parameter displays this help");
      return;
    }

    // With one argument, e.g. "panels", both directories become "panels"; with none, both stay
    // ".".
    if (totalParms > 0)
    {
      fromDirectory = args[0];
      if (totalParms == 2)
        toDirectory = args[1];
        else
          toDirectory = fromDirectory;
    }

    // Backslashes become forward slashes so processMember can join directory and file name with
    // "/", e.g. "C:\panels" becomes "C:/panels".
    fromDirectory = fromDirectory.replace('\\','/');
    toDirectory = toDirectory.replace('\\','/');
    File f = new File(fromDirectory);
    InputFileFilter filter = new InputFileFilter();
    int serialized         = 0;
    int xmlPanelCount      = 0;

    if (f != null)
    {
      System.out.println(" Serialization of XML Panels is starting.");
      System.out.println(
        " Input Directory.............: " + fromDirectory);
      System.out.println(
        " Output Directory............: " + toDirectory);
      System.out.println(" ");

      String [] temp;

      // Get the list of files with the .xml extension
      temp = f.list(filter);
      // File.list returns null when the path is not a readable directory, so the count stays 0 and
      // the loop does not run.
      if (temp != null)
        xmlPanelCount = temp.length;

      // Each file is handled on its own; a failed file is reported and the loop goes on to the
      // next.
      for (int x = 0; x < xmlPanelCount; x++)
      {
        boolean success =
          processMember(fromDirectory, toDirectory, temp[x]);
        System.out.println("    panel definition(" + temp[x] +
          ") serialization( " + (success ? "successful" : "failed") + " ) ");
        if (success)
          serialized++;
      }
    }

    System.out.println(" ");
    System.out.println(" Serialization of XML Panels is complete.");
    System.out.println(
      " Total XML Panels found......: " + xmlPanelCount);
    System.out.println(
      " Total XML Panels serialized.: " + serialized);
    domParserAdapter.cleanup();
  }


  /**
   * Serialize a XML Panel Definition
   *
   * @param fromDirectory String The directory from which the XML Panel is retrieved
   * @param toDirectory String   The directory to which the serialized object is to be
   *                             stored.
   * @param member String        The XML Panel file name
   *
   * @return boolean             True if the XML Panel was successfully serialized
   */
  private static boolean processMember(
    String fromDirectory, String toDirectory, String member)
  {
    boolean retcode = false;

    FileInputStream in = null;
    FileOutputStream  out = null;
    StringBuffer outfile = new StringBuffer();

    // Example: "Main.XML" lower-cases to "main.xml", i is 4, and the output name is "Main.ser".
    // The first occurrence is used, so "a.xml.xml" gives "a.ser"; i of 0, a name that is only
    // ".xml", returns false.
    int i = member.toLowerCase().indexOf(INPUT_SUFFIX);
    if (i > 0) {
      outfile.append(member.substring(0, i)).append(OUTPUT_SUFFIX);
    }
    else
      return false;
    String infilename = fromDirectory + "/" + member;
    String outfilename = toDirectory + "/" + outfile.toString();
    try {
      in  = new FileInputStream(infilename);

      // Malformed XML surfaces as a SAXException, caught below, and the method returns false.
      parser.parse(new InputSource(in));
      Document doc = parser.getDocument();

      // buildCPanel only fills the dialog from the document's top-level elements; create is not
      // called, so the written object is the unshown, unconfigured dialog.
      CPanelDialog panel = domParserAdapter.buildCPanel(doc);
      out = new FileOutputStream(outfilename);
      ObjectOutputStream objectOutputStream = null;
      objectOutputStream = new ObjectOutputStream(out);

      if (objectOutputStream != null)
      {
        // The whole object graph reachable from the panel is written; a non-serializable member
        // raises an IOException and the result stays false.
        objectOutputStream.writeObject(panel);
        objectOutputStream.flush();
        objectOutputStream.close();
        retcode = true;
      }
    }
    catch (org.xml.sax.SAXException ex) {
      ex.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      // Runs on every path, including early parse failures; errors while closing are ignored and
      // do not change the result.
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      }
      catch (IOException e) {}
    }
    return retcode;
  }

  /**
   * Chooses files only by a case-insensitive ".xml" ending; the directory argument is not
   * consulted.
   */
  private static class InputFileFilter implements FilenameFilter {

    public boolean accept(
      File dir,
      String name)
    {
      if (name.toLowerCase().endsWith(INPUT_SUFFIX))
        return true;
      else
        return false;
    }
  }
}

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Provides the same functionality as the JavaHelp.
 */

public class HtmlHelpFrame extends JFrame implements TreeSelectionListener, KeyListener {
  private JEditorPane html;
  private JTree treHelp;
  private String htmlText;
  private String NEW_LINE;

  /*
   * tree structure is based on help file data, key=full text of tree node
   * value=two elements, node object and html file name
   */
  private Hashtable hteHelp = new Hashtable();
  
  //reference to CDRView
  private CDRView main = null;
  
  /**
   * Construct a HTML help frame with data.
   * 
   * @param data
   *          help data
   */
  public HtmlHelpFrame(String data, CDRView main) {
    this(600, 400, "Help", null, data, main);
  }

  /**
   * Construct a HTML help frame with item and data.
   * 
   * @param item
   *          help item
   * @param data
   *          help data
   */
  public HtmlHelpFrame(String item, String data, CDRView main) {
    this(600, 400, "Help", item, data, main);
  }

  /**
   * Construct a HTML help frame with title, item and data.
   * 
   * @param title
   *          help title
   * @param item
   *          help item
   * @param data
   *          help data
   */
  public HtmlHelpFrame(String title, String item, String data, CDRView main) {
    this(600, 400, title, item, data, main);
  }

  /**
   * Construct a HTML help frame with frame width, height, title, item and data.
   * @param width frame width
   * @param height frame height
   * @param title help title
   * @param item help item
   * @param data help data
   * @param main reference to main view class
   */
  public HtmlHelpFrame(int width, int height, String title, String item, String data, CDRView main) {
    NEW_LINE = System.getProperty("line.separator");
    
    setSize(width, height);
    setTitle(title);

    this.main = main;
    
    //Tree help
    DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Root"));
    treHelp = new JTree(treeModel);
    treHelp.putClientProperty("JTree.lineStyle", "Angled");
    treHelp.setRootVisible(false);
    treHelp.setShowsRootHandles(true);
    treHelp.addKeyListener(this);
    treHelp.addTreeSelectionListener(this);
    JScrollPane treScroll = new JScrollPane(treHelp);

    //HTML help
    html = new JEditorPane();
    html.setEditable(false);
    html.addHyperlinkListener(createHyperLinkListener());

    JScrollPane htmlView = new JScrollPane(html);
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treScroll, htmlView);

    splitPane.setOneTouchExpandable(true);
    splitPane.setDividerLocation(300);

    splitPane.setContinuousLayout(true);
    getContentPane().add(splitPane);

    if (data != null)
      setData(data);

    if (item != null)
      setItem(item);

    this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.main.getIconDir() + File.separator + "help.png"));    
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    int code = e.getKeyCode();
    if(code == KeyEvent.VK_ENTER && treHelp.getSelectionPath() != null) setSelectedItem();
  }

  public void keyReleased(KeyEvent e) {
  }

  /**
   * Change HTML file based on selection.
   */
  public void valueChanged(TreeSelectionEvent e) {
    if (treHelp.getSelectionCount() > 0) setSelectedItem();
  }

  /*
   * Set selected item to help tree node and HTML file.
   */
  private void setSelectedItem() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treHelp.getSelectionPath()
        .getLastPathComponent();
    /*
     * get HTML file name with node
     */
    Object[] objs;
    Enumeration enu = hteHelp.elements();
    while (enu.hasMoreElements()) {
      objs = (Object[]) enu.nextElement();
      if (objs[0] == node) {
        String htmFile = (String) objs[1];
        if (!htmFile.equals("null")) setHTMLFile(htmFile);
        break;
      }
    }
  }

  /**
   * Open external HTML file and show it in HTML panel.
   * 
   * @param inFile
   *          HTML file
   */
  public void setHTMLFile(String inFile) {
    if (inFile == null) return;
    if (inFile.equals("null")) return;
    if (htmlText != null && htmlText.equals(inFile)) return;

    URL url = null;
    try {
      url = new File(inFile).toURL();
    }
    catch (Exception e) {
    	e.printStackTrace();
    	main.showErrorMessage("Failed to open " + inFile, e);
    }

    if (url != null) {
      htmlText = inFile;
      try {
        html.setPage(url);
      }
      catch (java.io.IOException e) {
        e.printStackTrace();
        htmlText = null;
        main.showErrorMessage("Failed to open " + inFile, e);
      }
    }
  }

  /**
   * Returns current HTML file or null.
   */
  public String getHTMLFile() {
    return htmlText;
  }

  /**
   * Set new help data.
   * 
   * @param in
   *          Data
   */
  public void setData(String in) {
    if (hteHelp.size() != 0) hteHelp.clear();
    DefaultTreeModel treMode = (DefaultTreeModel) treHelp.getModel();
    ((DefaultMutableTreeNode) treMode.getRoot()).removeAllChildren();
    addData(in);
    treMode.reload();
  }

  /**
   * Add new data. Each line has fields separated by "|": first is help path,
   * second is HTML file.
   * 
   * @param in
   *          Data
   */
  public void addData(String in) {
    String[] lines, fields, tmpStr;
    int i, j, depth, last;
    StringBuffer buf = new StringBuffer();
    StringBuffer bufKey = new StringBuffer();
    DefaultTreeModel treMode = (DefaultTreeModel) treHelp.getModel();
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treMode.getRoot();

    /*
     * create tree help
     */
    lines = split(in, NEW_LINE);
    for (i = 0; i < lines.length; i++) {
      /*
       * get tree hierarchy names
       */
      lines[i] = lines[i].trim();
      if (lines[i].length() == 0) continue;
      fields = split(lines[i], "|");
      tmpStr = split(fields[0], "/");
      depth = tmpStr.length;

      /*
       * create HashTable and tree node
       */
      buf.setLength(0);
      for (j = 0; j < depth; j++) {
        if (j == 0) buf.append(tmpStr[j]);
        else {
          buf.append("/");
          buf.append(tmpStr[j]);
        }

        /*
         * check if element exists
         */
        String key = buf.toString();
        if (!hteHelp.containsKey(key)) {
          /*
           * get parent node
           */
          bufKey.setLength(0);
          last = key.lastIndexOf("/");
          if (last != -1) bufKey.append(key.substring(0, last));
          Object[] parentObjs = null;
          if (bufKey.length() != 0) parentObjs = (Object[]) hteHelp.get(bufKey.toString());

          /*
           * create tree node and add to tree node
           */
          DefaultMutableTreeNode parentTreNode;
          if (parentObjs == null) parentTreNode = rootNode;
          else parentTreNode = (DefaultMutableTreeNode) parentObjs[0];

          DefaultMutableTreeNode treNode = new DefaultMutableTreeNode(tmpStr[j]);

          /*
           * set tree node
           */
          treMode.insertNodeInto(treNode, parentTreNode, parentTreNode.getChildCount());

          /*
           * create tree node hash table
           */
          hteHelp.put(key, new Object[] {treNode, fields.length > 1 ? fields[1] : "null"});
        }
      }
    }

    treHelp.updateUI();
  }

  /**
   * Select the tree node of the given item and show its HTML file.
   * 
   * @param item
   *          tree help name
   */
  public void setItem(String item) {
    String htmFile;
    DefaultMutableTreeNode node, parentNode;
    ArrayList arrLst = new ArrayList();

    /*
     * get node and html file
     */
    Object[] objs = (Object[]) hteHelp.get(item);
    if (objs == null) return;

    node = (DefaultMutableTreeNode) objs[0];
    htmFile = (String) objs[1];

    /*
     * get tree paths
     */
    arrLst.add(node);
    while ((parentNode = (DefaultMutableTreeNode) node.getParent()) != null) {
      arrLst.add(parentNode);
      node = parentNode;
    }

    int i, n;
    n = arrLst.size();
    Object[] treePaths = new Object[n];
    for (i = 0; i < n; i++)
      treePaths[i] = arrLst.get(n - i - 1);

    /*
     * set selected tree paths
     */
    TreePath path = new TreePath(treePaths);
    treHelp.setSelectionPath(path);

    /*
     * set HTML file
     */
    if (!htmFile.equals("null")) setHTMLFile(htmFile);
  }

  /*
   * Splits instring into string array and stores them to arr. Spliting is based
   * on seperator string.
   */
  private String[] split(String inStr, String seperator) {
    String[] arr = null;
    int index;
    StringBuffer buf = new StringBuffer(inStr);
    ArrayList arrLst = new ArrayList();

    while ((index = buf.toString().indexOf(seperator)) >= 0) {
      arrLst.add(buf.substring(0, index));
      buf.delete(0, index + 1);
    }
    arrLst.add(buf.toString());

    if ((index = arrLst.size()) > 0) {
      arr = new String[index];
      for (index = 0; index < arr.length; index++)
        arr[index] = (String) arrLst.get(index);
    }

    return arr;
  }

  public HyperlinkListener createHyperLinkListener() {
    return new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          if (e instanceof HTMLFrameHyperlinkEvent) {
            HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
            HTMLDocument doc = (HTMLDocument) html.getDocument();
            doc.processHTMLFrameHyperlinkEvent(evt);
          }
          else {
            try {
              html.setPage(e.getURL());
            }
            catch (IOException ioe) {
            	ioe.printStackTrace();
            }
          }
        }
      }
    };
  }
  
}

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings({"unchecked"})
class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener, KeyListener {
    private String defDir = null;
    private Hashtable<String, Object> hteRecordTypes = new Hashtable<>();
    private Hashtable<String, ImageIcon> hteIcons = new Hashtable<>();

    class TFormat {
        String Name = null;
        String FileName = null;
        int Type = 0;
        int rowLevel = -1;
        int recordLevel = -1;
        int recordParent = -1;
        ArrayList<TRecord> Records;
        ArrayList<TSum> SumRecords = null;

        TFormat(String FormatName, String sFile, int intFormatType) {
            Name = FormatName;
            FileName = sFile;
            Type = intFormatType;

            Records = new ArrayList<>();
        }
    }

    public class TDefFilter extends FileFilter {
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            int i = file.getName().lastIndexOf(".") + 1;

            if (i <= 0) {
                return false;
            }
            if (file.getName().substring(i).equals("def")) {
                return true;
            } else {
                return false;
            }
        }

        public String getDescription() {
            return "DEF Files (*.def)";
        }
    }

    public class EditorDialog extends JFrame implements ActionListener, MouseListener, TreeSelectionListener, KeyListener {
        private JTree treFormat;
        private JTextField tfdFormatName;
        private JButton butSave;
        private String editorFileName = null;
        private DefaultMutableTreeNode tneTemp = null;

        private void EditorSaveFormat() {
            JFileChooser FileChooser = new JFileChooser(defDir);
            boolean bSave = true;

            FileChooser.addChoosableFileFilter(new TDefFilter());
            if (editorFileName != null) {
                FileChooser.setSelectedFile(new File(editorFileName));
            }

            if (FileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File outFile = FileChooser.getSelectedFile();

                if (outFile.exists()) {
                    if (JOptionPane.showConfirmDialog(this, "Replace file: \'" + outFile.getAbsolutePath() + "\' ?", "Save file", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                        bSave = false;
                    }
                }
                if (bSave) {
                    editorFileName = outFile.getAbsolutePath();
                    TFormat CurFormat = ReadFormat((DefaultTreeModel) treFormat.getModel(), tfdFormatName.getText(), editorFileName, 0);
                    SaveFormat(editorFileName, CurFormat);
                }
            }
            FileChooser = null;
        }

        public void keyTyped(KeyEvent keyEvent) {
        }

        public void keyPressed(KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
                DeleteRecord();
            }
            if (keyEvent.getSource() == treFormat) {
                if (keyEvent.getKeyCode() == KeyEvent.VK_C && keyEvent.isControlDown()) {
                    tneTemp = null;
                    tneTemp = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
                }
                if (tneTemp != null && (keyEvent.getKeyCode() == KeyEvent.VK_V && keyEvent.isControlDown())) {
                    DefaultMutableTreeNode CurrNode = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
                    DefaultMutableTreeNode ParentNode = (DefaultMutableTreeNode) CurrNode.getParent();
                    if (ParentNode != null) {
                        ((DefaultTreeModel) treFormat.getModel()).insertNodeInto(CopyNode(tneTemp), ParentNode, ParentNode.getIndex(CurrNode));
                    }
                }
            }
        }

        public void keyReleased(KeyEvent keyEvent) {
            if (keyEvent.getSource() == tfdFormatName) {
                if (tfdFormatName.getText().equals("")) {
                    butSave.setEnabled(false);
                }
                if (!butSave.isEnabled()) {
                    if (!tfdFormatName.getText().equals("")) {
                        butSave.setEnabled(true);
                    }
                }
            }
        }

        private void DeleteRecord() {
            DefaultMutableTreeNode tteDest = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
            MutableTreeNode tteNode = (MutableTreeNode) tteDest.getParent();

            // The last remaining child of the root is never removed
            if (tteNode != null) {
                if (tteNode != treFormat.getModel().getRoot() || ((TreeNode) treFormat.getModel().getRoot()).getChildCount() != 1) {
                    tteNode.remove(tteDest);
                }
            }
            ((DefaultTreeModel) treFormat.getModel()).nodeStructureChanged(tteDest);
        }

        public class RecordDialog extends JDialog implements ActionListener, KeyListener {
            private JTextField tfdName;
            private JTextField tfdValue;
            private JComboBox cbxTagType;
            private JComboBox cbxType;
            private int type;
            private Object[] recordTypes = null;

            public RecordDialog(JFrame frame, String title, String recordText, int type) {
                super(frame, title, true);
                this.type = type;
                CreateComponents();
                if (this.type == 2) {
                    final String[] tc = recordText.split(":");

                    tfdName.setText(tc[0]);
                    tfdValue.setText(tc[1]);
                    cbxType.setSelectedItem(tc[2]);
                    if (tc.length > 3) {
                        cbxTagType.setSelectedItem(tc[3]);
                    }
                }
            }

            private void CreateComponents() {
                setSize(500, 100);
                getContentPane().setLayout(new GridBagLayout());
                java.awt.GridBagConstraints boxConstraints = new GridBagConstraints();
                JPanel recordPanel = new JPanel();
                recordPanel.setBorder(BorderFactory.createTitledBorder(" Record "));
                recordPanel.setLayout(new GridBagLayout());
                JLabel label1 = new JLabel("Name:");
                addGBComponent(boxConstraints, recordPanel, label1, 0, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                tfdName = new JTextField();
                addGBComponent(boxConstraints, recordPanel, tfdName, 1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                JLabel label2 = new JLabel(" TAG:");
                addGBComponent(boxConstraints, recordPanel, label2, 2, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                tfdValue = new JTextField();
                tfdValue.addKeyListener(this);
                addGBComponent(boxConstraints, recordPanel, tfdValue, 3, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                JLabel label3 = new JLabel(" TAG Type:");
                addGBComponent(boxConstraints, recordPanel, label3, 4, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                cbxTagType = new JComboBox(new Object[]{"C", "A", "U", "P"});
                cbxTagType.setSelectedIndex(0);
                addGBComponent(boxConstraints, recordPanel, cbxTagType, 5, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                JLabel label4 = new JLabel(" Type:");
                addGBComponent(boxConstraints, recordPanel, label4, 6, 0, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                Enumeration enum1 = hteRecordTypes.keys();
                recordTypes = new Object[hteRecordTypes.size()];
                for (int i = 0; enum1.hasMoreElements(); i++) {
                    recordTypes[i] = enum1.nextElement();
                }
                cbxType = new JComboBox(recordTypes);
                cbxType.setSelectedIndex(0);
                addGBComponent(boxConstraints, recordPanel, cbxType, 7, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.HORIZONTAL, 10);
                addGBComponent(boxConstraints, getContentPane(), recordPanel, 0, 0, 2, 1, 1.0D, 1.0D, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
                JButton butOK = new JButton("OK", (Icon) hteIcons.get("dialog-ok.png"));
                butOK.setMnemonic('O');
                butOK.setActionCommand("OK");
                butOK.addActionListener(this);
                addGBComponent(boxConstraints, getContentPane(), butOK, 0, 1, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.WEST);
                JButton butCancel = new JButton("Cancel", (Icon) hteIcons.get("dialog-cancel.png"));
                butCancel.setMnemonic('C');
                butCancel.setActionCommand("CANCEL");
                butCancel.addActionListener(this);
                addGBComponent(boxConstraints, getContentPane(), butCancel, 1, 1, 1, 1, 0.0D, 0.0D, 0, GridBagConstraints.EAST);
                getRootPane().setDefaultButton(butOK);
            }

            public void actionPerformed(ActionEvent event) {
                if ((event.getActionCommand() == "OK") && (tfdName.getText().length() > 0) && (tfdValue.getText().length() > 0)) {
                    String tc = tfdName.getText();

                    if (tc.indexOf("[") != -1) {
                        tc = tc.replace('[', ' ');
                    }
                    if (tc.indexOf("]") != -1) {
                        tc = tc.replace(']', ' ');
                    }
                    if (tc.indexOf("(") != -1) {
                        tc = tc.replace('(', ' ');
                    }
                    if (tc.indexOf(")") != -1) {
                        tc = tc.replace(')', ' ');
                    }

                    final String tc2 = tc + ":" + tfdValue.getText() + ":" + (String) cbxType.getSelectedItem() + ":" + cbxTagType.getSelectedItem();
                    if (type < 2) {
                        DefaultMutableTreeNode tteDest = (DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent();
                        DefaultMutableTreeNode selectedNode = tteDest;
                        int i = -1;
                        if (type == 0) {
                            tteDest = (DefaultMutableTreeNode) tteDest.getParent();
                            i = tteDest.getIndex(selectedNode);
                        }

                        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(tc2);
                        ((DefaultTreeModel) treFormat.getModel()).insertNodeInto(newNode, tteDest, i + 1);
                        TreeNode[] pathToRoot = ((DefaultTreeModel) treFormat.getModel()).getPathToRoot(newNode);
                        treFormat.setSelectionPath(new TreePath(pathToRoot));
                    } else {
                        ((DefaultMutableTreeNode) treFormat.getLastSelectedPathComponent()).setUserObject(tc2);
                    }
                    treFormat.scrollPathToVisible(treFormat.getSelectionPath());
                    treFormat.updateUI();
                    this.hide();
                } else if (event.getActionCommand() == "OK") {
                    JOptionPane.showMessageDialog(this, "You must enter field name and tag !", "Warning", JOptionPane.WARNING_MESSAGE);
                } else {
                    this.hide();
                }
            }

            public void keyTyped(KeyEvent keyEvent) {
                char c = keyEvent.getKeyChar();

                // Only '/' to '9' and backspace get through
                if (!((c >= 47 && c <= 57) || c == 8)) {
                    keyEvent.setKeyChar('\0');
                }
            }

            public void keyPressed(KeyEvent keyEvent) {
            }

            public void keyReleased(KeyEvent keyEvent) {
            }
        }
    }

    public class TextDialog extends JFrame implements ActionListener {
        private JTextArea taaText;

        public TextDialog(JFrame frame, String title, String text) {
            super(title);
            CreateComponents(text);
        }

        private void CreateComponents(String text) {
            this.setIconImage(hteIcons.get("view-astext.png").getImage());
            setSize(600, 400);
            getContentPane().setLayout(new GridBagLayout());
            java.awt.GridBagConstraints boxConstraints = new GridBagConstraints();
            taaText = new JTextArea();
            Font font1 = taaText.getFont();
            Font font2 = new Font(font1.getFontName(), font1.getStyle(), 12);
            taaText.setFont(font2);
            font1 = null;
            font2 = null;
            taaText.append(text);
            taaText.setCaretPosition(0);
            JScrollPane scpText = new JScrollPane(taaText);

            addGBComponent(boxConstraints, getContentPane(), scpText, 0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.BOTH, 10);
            JButton butOK = new JButton("OK", hteIcons.get("dialog-ok.png"));

            addGBComponent(boxConstraints, getContentPane(), butOK, 0, 1, 1, 1, 0.0D, 0.0D, 0, 10);
            butOK.setActionCommand("OK");
            butOK.setMnemonic('O');
            butOK.addActionListener(this);
            getRootPane().setDefaultButton(butOK);
        }

        public void actionPerformed(ActionEvent event) {
            this.hide();
        }
    }
}

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.matcher.DialogMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.fixture.JTreeFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// Starts the program in its window, behind the licence check, with user.home in a temporary folder.
abstract class CDRViewTestBase {

    /**
     * The only change to the program: appRegistration always answers true.
     */
    static class TestCDRView extends CDRView {
        @Override
        boolean appRegistration() {
            return true;
        }
    }

    /**
     * Tests write their definition files here with writeDef. stopApp deletes every file whose name
     * starts with "Test".
     */
    static final File DEFS = new File("target/classes/defs");

    Path home;
    Robot robot;
    FrameFixture window;
    volatile TestCDRView app;

    @BeforeEach
    void startHome() throws Exception {
        home = Files.createTempDirectory("cdrhome");
        // This is set before the program starts, so whatever the program keeps under the home
        // folder lands in this test's own folder. FileListTest reads it back after a restart.
        System.setProperty("user.home", home.toString());
        // The robot sees only windows opened after it is made, not those of earlier tests.
        robot = BasicRobot.robotWithNewAwtHierarchy();
    }

    void startApp() {
        // Built on the event dispatch thread, as Swing requires.
        app = GuiActionRunner.execute(() -> new TestCDRView());
        window = new FrameFixture(robot, app);
        window.show(app.getSize()); // the size the program gives itself, as its main() shows it
    }

    // Closes the main window as the user does (ApplicationClose saves and exits)
    void closeApp() {
        // Closing the window ends in System.exit. The no-exit manager turns that into an exception
        // so the test JVM lives on, and the manager is removed even when closing fails.
        NoExitSecurityManagerInstaller noExit = NoExitSecurityManagerInstaller.installNoExitSecurityManager();
        try {
            window.close();
            robot.waitForIdle();
        } finally {
            noExit.uninstall();
        }
        // cleanUp also cleans up the robot, so a new one is needed before startApp.
        window.cleanUp();
        robot = BasicRobot.robotWithNewAwtHierarchy();
    }

    void restartApp() {
        closeApp();
        startApp();
    }

    @AfterEach
    void stopApp() {
        // window is null when the test never started the program. window.cleanUp already covers
        // the robot.
        if (window != null) {
            window.cleanUp();
        } else {
            robot.cleanUp();
        }
        // a message that a program thread still shows after a failed test would block the next one
        Pause.pause(500);
        for (Window left : Window.getWindows()) {
            if (left.isShowing()) {
                GuiActionRunner.execute(() -> left.dispose());
            }
        }
        // Only the Test definitions written by writeDef are deleted.
        for (File f : DEFS.listFiles((d, n) -> n.startsWith("Test"))) {
            f.delete();
        }
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        // The name must be a field declared in CDRView itself. A wrong expected type fails only at
        // the caller's assignment.
        Field f = CDRView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(app);
    }

    // One CDR of the sample format: CallRecord [APPLICATION 2] { callingNumber [0], duration [2] }
    static byte[] cdr(String number, int duration) {
        byte[] digits = number.getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x62);
        out.write(digits.length + 5);
        out.write(0x80);
        out.write(digits.length);
        out.writeBytes(digits);
        out.writeBytes(new byte[] {(byte) 0x82, 1, (byte) duration});
        return out.toByteArray();
    }

    /**
     * Matches cdr(): CallRecord at 2A, with its children at 2.0 and 2.2.
     */
    static final String[] SAMPLE_DEF = {"Format=0", "Name=SampleCDR", "CallRecord[2A](FIELD)",
        "callingNumber[2.0](ASCIISTRING)", "duration[2.2](INTEGER)"};

    File cdrFile(String name, int count) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i <= count; i++) {
            // Record i gets number "49301" + i and duration i % 100, which keeps the duration
            // within one byte. Record 2 is 493012 with duration 2.
            out.writeBytes(cdr("49301" + i, i % 100));
        }
        File file = home.resolve(name).toFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    void addLocalFiles(File... files) {
        window.menuItemWithPath("File", "Add from Local...").click();
        JFileChooserFixture chooser = window.fileChooser();
        // The chooser opens in the first file's folder, so all files must share it.
        chooser.setCurrentDirectory(files[0].getParentFile());
        chooser.selectFiles(files).approve();
        waitClosed(chooser.target());
    }

    DialogFixture dialog(String title) {
        // andShowing skips disposed dialogs that still carry the same title.
        return WindowFinder.findDialog(DialogMatcher.withTitle(title).andShowing()).using(robot);
    }

    static void waitClosed(Component window) {
        Pause.pause(new Condition("closed") {
            public boolean test() {
                return !window.isShowing();
            }
        }, 10000);
    }

    // Yes on the SFTP host key question. The program asks it from its connecting thread, and then the place
    // that the dialog reports may not be where it is shown, so a click there can miss: the shown Yes button
    // is then pressed through its own action.
    void hostKeyYes() {
        DialogFixture warning = dialog("Warning");
        JButtonFixture yes = warning.optionPane().yesButton();
        yes.click();
        if (warning.target().isShowing()) {
            GuiActionRunner.execute(() -> yes.target().doClick());
        }
        waitClosed(warning.target());
    }

    // View > CDR(s) View... on the selected files, OK in the dialog after the given settings
    void viewCDRs(Consumer<DialogFixture> settings) throws Exception {
        window.menuItemWithPath("View", "CDR(s) View...").click();
        DialogFixture dialog = dialog("CDR(s) View");
        settings.accept(dialog);
        dialog.button(JButtonMatcher.withText("OK")).click();
        waitDecoding();
    }

    // File > Save Binary... after a Replace, into a new folder "out" (each file, all its records), then back to the File View
    File saveBinary() throws Exception {
        // createDirectory fails if "out" exists, so this can run only once per test.
        File out = Files.createDirectory(home.resolve("out")).toFile();
        window.menuItemWithPath("File", "Save Binary...").click();
        window.fileChooser().setCurrentDirectory(home.toFile()).selectFile(out).approve();
        // join returns after 60 seconds even if encoding still runs.
        Thread encoding = field("etdCDR");
        encoding.join(60000);
        window.menuItemWithPath("View", "File View").click();
        return out;
    }

    void waitDecoding() throws Exception {
        Thread thread = field("dtdCDR");
        // dtdCDR can be null, and then there is nothing to wait for.
        if (thread != null) {
            thread.join(60000);
        }
        // Lets the event thread apply the decoded nodes before the tree is read.
        robot.waitForIdle();
    }

    // The CDR(s) tree as the renderer shows it, a line a node, two spaces a level
    List<String> treeLines() {
        List<String> lines = new ArrayList<>();
        JTree tree = window.tree().target();
        // The root is left out. Its children are the unindented lines.
        addLines(lines, (DefaultMutableTreeNode) tree.getModel().getRoot(), "");
        return lines;
    }

    String selectedNode() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) window.tree().target().getSelectionPath().getLastPathComponent();
        return text(node);
    }

    private static String text(DefaultMutableTreeNode node) {
        CDRView.TShowRecord r = (CDRView.TShowRecord) node.getUserObject();
        // A value on a type-0 node goes in brackets and any other in parentheses. A node with no
        // value shows its name alone, for example "callingNumber[493011]" or "CallRecord(1)".
        return r.Name + (r.Value == null ? "" : r.type == 0 ? "[" + r.Value + "]" : "(" + r.Value + ")");
    }

    private void addLines(List<String> lines, DefaultMutableTreeNode node, String indent) {
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            lines.add(indent + text(child));
            addLines(lines, child, indent + "  ");
        }
    }

    // The rows a tree shows, as their texts
    static List<String> rows(JTreeFixture tree) {
        // getRowCount counts only visible rows, so children of collapsed nodes are missing.
        return IntStream.range(0, tree.target().getRowCount()).mapToObj(tree::valueAt).toList();
    }

    static <T extends AbstractButton> GenericTypeMatcher<T> withText(Class<T> type, String text) {
        return new GenericTypeMatcher<T>(type) {
            protected boolean isMatching(T button) {
                return text.equals(button.getText());
            }
        };
    }

    // The components of a type in a window, in the order they were added
    static <T extends Component> List<T> all(Container parent, Class<T> type) {
        // Depth-first: a container's contents come before its later siblings.
        List<T> found = new ArrayList<>();
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    JTextComponentFixture textField(DialogFixture dialog, int index) {
        // The index counts every JTextField in that order, spinner editors included.
        return new JTextComponentFixture(robot, all(dialog.target(), JTextField.class).get(index));
    }

    // Fills a dialog's condition table (its first table, its first Add button)
    void fillConditions(DialogFixture dialog, Object[]... conditions) {
        // Each condition is an array from cond(). Row numbers assume the table starts empty.
        JTableFixture table = new JTableFixture(robot, all(dialog.target(), JTable.class).get(0));
        JButton add = all(dialog.target(), JButton.class).stream().filter(b -> b.getText().equals("Add")).findFirst().get();
        for (int row = 0; row < conditions.length; row++) {
            robot.click(add);
            Object[] c = conditions[row];
            // The two boolean columns are toggled by a click. The others are typed into.
            if ((Boolean) c[0]) {
                table.cell(TableCell.row(row).column(0)).click();
            }
            table.enterValue(TableCell.row(row).column(1), (String) c[1]);
            table.enterValue(TableCell.row(row).column(2), (String) c[2]);
            table.enterValue(TableCell.row(row).column(3), (String) c[3]);
            if ((Boolean) c[4]) {
                table.cell(TableCell.row(row).column(4)).click();
            }
            table.enterValue(TableCell.row(row).column(5), (String) c[5]);
        }
    }

    static Object[] cond(boolean left, String record, String op, String value, boolean right, String bool) {
        return new Object[] {left, record, op, value, right, bool};
    }

    static List<String> column(String[][] rows, int column) {
        return Arrays.stream(rows).map(row -> row[column]).toList();
    }

    static void writeDef(String file, String... lines) throws Exception {
        // The file ends with a newline after the last line, and its bytes are in the default
        // charset.
        Files.write(new File(DEFS, file).toPath(), String.join("\n", lines).concat("\n").getBytes());
    }
}

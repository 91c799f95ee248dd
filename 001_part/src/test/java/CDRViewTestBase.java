import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// Starts the program in its window, behind the licence check, with user.home in a temporary folder.
abstract class CDRViewTestBase {

    static class TestCDRView extends CDRView {
        @Override
        boolean appRegistration() {
            return true;
        }
    }

    static final File DEFS = new File("target/classes/defs");

    Path home;
    Robot robot;
    FrameFixture window;
    TestCDRView app;

    @BeforeEach
    void startHome() throws Exception {
        home = Files.createTempDirectory("cdrhome");
        System.setProperty("user.home", home.toString());
        robot = BasicRobot.robotWithNewAwtHierarchy();
    }

    void startApp() {
        app = GuiActionRunner.execute(() -> new TestCDRView());
        window = new FrameFixture(robot, app);
        window.show();
    }

    @AfterEach
    void stopApp() {
        if (window != null) {
            window.cleanUp();
        } else {
            robot.cleanUp();
        }
        for (File f : DEFS.listFiles((d, n) -> n.startsWith("Test"))) {
            f.delete();
        }
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        Field f = CDRView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(app);
    }

    static void writeDef(String file, String... lines) throws Exception {
        Files.write(new File(DEFS, file).toPath(), String.join("\n", lines).concat("\n").getBytes());
    }
}

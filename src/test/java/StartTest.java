/*
 * Starts the app with one format definition, then checks the main window's title and menus and
 * reads two of its fields: the type table must hold built-in types, and the format list must hold
 * the format named in the def file.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

class StartTest extends CDRViewTestBase {

    @Test
    void mainWindowOpensWithMenusTypesAndFormats() throws Exception {
        writeDef("TestStart.def", "Format=0", "Name=StartCDR", "CallRecord[2A](FIELD)", "callingNumber[2.0](ASCIISTRING)");
        startApp();

        window.requireTitle("CDR Editor");
        for (String menu : new String[] {"File", "Edit", "View", "Tools", "Help"}) {
            window.menuItemWithPath(menu).requireVisible();
        }
        assertThat(this.<Hashtable<String, Object>>field("hteRecordTypes").keySet()).contains("INTEGER", "ASCIISTRING");
        assertThat(this.<ArrayList<CDRView.TFormat>>field("altFormats")).anyMatch(f -> f.Name.equals("StartCDR"));
    }

}

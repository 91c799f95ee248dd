/*
 * Exports three decoded records to a running database and reads the table back through JDBC.
 * export drives the program from the format file to the Export to Database dialog. rows and drop
 * each open their own connection as cdrtest, so exportAndReadBack can remove the table before and
 * after the check. One case also checks that a wrong password leaves no table behind.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.jupiter.api.Test;

// Export to Database against the PostgreSQL and MariaDB servers that .ci/run starts on 127.0.0.1
// (database, user and password cdrtest)
class ExportTest extends CDRViewTestBase {

    /**
     * Only text field 4 (the password) and text field 5 (the table name) vary; the other fields
     * get the shared credentials and the host.
     */
    void export(String database, int port, String password, String table) throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
        addLocalFiles(cdrFile("a.cdr", 3));
        window.table().selectRows(0);
        viewCDRs(d -> {});
        window.menuItemWithPath("File", "Export to Database...").click();
        DialogFixture dialog = dialog("Export to Database");
        // The item is MySQL for the MariaDB server too, as exportToMariaDB passes it.
        dialog.comboBox().selectItem(database);
        textField(dialog, 0).setText("cdrtest");
        textField(dialog, 1).setText("127.0.0.1");
        dialog.spinner().enterTextAndCommit(Integer.toString(port)); // its editor is text field 2
        textField(dialog, 3).setText("cdrtest");
        textField(dialog, 4).setText(password);
        textField(dialog, 5).setText(table);
        dialog.button(JButtonMatcher.withText("Export")).click();
    }

    static List<String> rows(String url, String table) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url, "cdrtest", "cdrtest"); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("select * from " + table)) {
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                // Column names are lowercased so the same expected text holds whichever case the
                // server reports; each row becomes name=value pairs in column order.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.add(rs.getMetaData().getColumnName(i).toLowerCase() + "=" + rs.getString(i));
                }
                rows.add(String.join(" ", row));
            }
        }
        return rows;
    }

    static void drop(String url, String table) throws Exception {
        try (Connection c = DriverManager.getConnection(url, "cdrtest", "cdrtest"); Statement st = c.createStatement()) {
            // With if exists, the drop works whether or not an earlier run left the table.
            st.executeUpdate("drop table if exists " + table);
        }
    }

    void exportAndReadBack(String database, int port, String url) throws Exception {
        drop(url, "cdr_export");
        export(database, port, "cdrtest", "cdr_export");
        // Record i gives the number 49301i and the duration i, next to the columns for file,
        // record number and record type.
        assertThat(rows(url, "cdr_export")).containsExactly(
            "c_cdr_file=a.cdr c_cdr_number=1 c_cdr_type=CallRecord c_callrecord_callingnumber=493011 c_callrecord_duration=1",
            "c_cdr_file=a.cdr c_cdr_number=2 c_cdr_type=CallRecord c_callrecord_callingnumber=493012 c_callrecord_duration=2",
            "c_cdr_file=a.cdr c_cdr_number=3 c_cdr_type=CallRecord c_callrecord_callingnumber=493013 c_callrecord_duration=3");
        drop(url, "cdr_export");
    }

    @Test
    void exportToPostgreSQL() throws Exception {
        exportAndReadBack("PostgreSQL", 5432, "jdbc:postgresql://127.0.0.1:5432/cdrtest");
    }

    @Test
    void exportToMariaDB() throws Exception {
        // A MySQL JDBC URL is used against the MariaDB server.
        exportAndReadBack("MySQL", 3306, "jdbc:mysql://127.0.0.1:3306/cdrtest");
    }

    @Test
    void wrongPasswordMakesNoTable() throws Exception {
        String url = "jdbc:postgresql://127.0.0.1:5432/cdrtest";
        drop(url, "cdr_refused");
        export("PostgreSQL", 5432, "wrong", "cdr_refused");
        // Only the start of the error dialog's text is checked.
        assertThat(dialog("Error").textBox().text()).startsWith("Error when connecting to the database !");
        try (Connection c = DriverManager.getConnection(url, "cdrtest", "cdrtest")) {
            DatabaseMetaData meta = c.getMetaData();
            // No row for the name means the refused login created nothing.
            assertThat(meta.getTables(null, null, "cdr_refused", null).next()).isFalse();
        }
    }
}

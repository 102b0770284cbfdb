/*
 * Tests of the stand-in for Microsoft SQL Server (TDS) used by fsfrontendapp's tests and local runs:
 * the real jTDS driver against sqlserverstub.TdsServer on a free port, with the sample data.
 */
package sqlserverstub;

import static org.junit.Assert.*;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TdsServerTest {
    private static TdsServer server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getPort() gives the one chosen; the
        // account sa, the empty password and the database frame are what the tests log in with.
        server = TdsServer.start("127.0.0.1", 0, "sa", "", "frame");
        // loginTimeout=10 makes a failed handshake end within ten seconds instead of hanging the
        // test.
        url = "jdbc:jtds:sqlserver://127.0.0.1:" + server.getPort()
                + ";DatabaseName=frame;useunicode=true;characterEncoding=UTF-8;loginTimeout=10";
        // Loads the jTDS driver so that DriverManager can match the jdbc:jtds URL.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** DBUtil.UserLogin's first query (sp_prepare / sp_execute with two nvarchar parameters). */
    @Test
    public void preparedLoginQuery() throws SQLException {
        try (Connection c = DriverManager.getConnection(url, "sa", "");
             PreparedStatement ps = c.prepareStatement("select (case when t_user.f_code is null then '' else rtrim(t_user.f_code) end) as f_code,"
                     + "(case when t_user.f_name is null then '' else rtrim(t_user.f_name) end) as f_name "
                     + "from t_user where t_user.f_code = ? and t_user.f_pasw = ?")) {
            ps.setString(1, "A001");
            ps.setString(2, "1234");
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("A001", rs.getString("f_code"));
            assertEquals("王大明", rs.getString("f_name"));
            assertFalse(rs.next());
            // The same prepared statement, run again with only the password changed, returns no
            // row.
            ps.setString(2, "wrong");
            assertFalse(ps.executeQuery().next());
        }
    }

    /** A batch read as DBQueryAsyncTask reads two result sets: update counts skipped, exactly two result sets. */
    @Test
    public void batchWithTempTableIfAndTwoResultSets() throws SQLException {
        String sql = "If Object_Id('tempdb..#tmp_peno') is not null Drop Table #tmp_peno; "
                + "select t_cust.f_peno as f_peno into #tmp_peno from t_cust where t_cust.f_name like N'%王%' "
                + "declare @n int "
                + "if Object_Id('tempdb..#tmp_peno') is null set @n = -1 else select @n = count(*) from #tmp_peno "
                + "select @n as f_count "
                + "select rtrim(t_cust.f_name) as f_name, cast(1 as bit) as f_flag from t_cust, #tmp_peno "
                + "where t_cust.f_peno = #tmp_peno.f_peno order by f_name";
        List<List<String>> results = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement st = c.createStatement()) {
            // execute() and getMoreResults() return false both for an update count and at the end,
            // and a getUpdateCount() of -1 tells the end apart; so the loop skips counts such as
            // those from DROP and SELECT INTO and keeps each result set.
            for (boolean isRs = st.execute(sql); isRs || st.getUpdateCount() != -1; isRs = st.getMoreResults()) {
                if (!isRs) continue;
                List<String> rows = new ArrayList<>();
                ResultSet rs = st.getResultSet();
                while (rs.next()) {
                    // Only the names result set has two columns; its second, cast(1 as bit), must
                    // arrive typed as BIT and read as true.
                    if (rs.getMetaData().getColumnCount() == 2) {
                        assertEquals(Types.BIT, rs.getMetaData().getColumnType(2));
                        assertTrue(rs.getBoolean("f_flag"));
                    }
                    rows.add(rs.getString(1));
                }
                results.add(rows);
            }
        }
        // DROP, SELECT INTO, DECLARE and IF give no result set, which leaves the count and the
        // names; with 王小明 and 王美麗 matching '%王%', @n is 2 and reads as the string "2".
        assertEquals(2, results.size());
        assertEquals(List.of("2"), results.get(0));
        assertEquals(List.of("王小明", "王美麗"), results.get(1));
    }

    /** A wrong password is refused with SQL Server's login error 18456. */
    @Test
    public void wrongPasswordRefused() {
        try {
            DriverManager.getConnection(url, "sa", "not-the-password").close();
            fail("login accepted");
        } catch (SQLException e) {
            // jTDS passes the server's error number through getErrorCode().
            assertEquals(18456, e.getErrorCode());
        }
    }
}

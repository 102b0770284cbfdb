/*
 * Stand-in for Microsoft SQL Server (TDS) for fsfrontendapp's tests and local runs:
 * runs a T-SQL batch, as the app writes it, on one connection's own H2 session (MSSQLServer mode).
 *
 * Handled here: statements separated only by whitespace; DECLARE / SET @v / SELECT @v = ... (batch-local
 * variables kept in their declared type, substituted as typed literals); IF ... [ELSE ...] with one
 * statement each; SELECT ... INTO #t (a session-local H2 temporary table TT_t), DROP TABLE #t;
 * OBJECT_ID('tempdb..#t' | 'table'); WITH without RECURSIVE (RECURSIVE and a column list added);
 * CONVERT(type, x[, style]); GETDATE(); the dbo. prefix; WITH (NOLOCK) hints; @@MAX_PRECISION and friends.
 */
package sqlserverstub;

import java.sql.*;
import java.util.*;

public class TSql {
    record Tok(char kind, String text) {   // kind: w word, s string, n number, p punctuation
        String lc() { return text.toLowerCase(Locale.ROOT); }
        boolean is(String s) { return kind != 's' && text.equalsIgnoreCase(s); }
    }

    static final Set<String> STARTS = Set.of("select", "with", "declare", "set", "if", "else", "drop", "create", "alter",
            "insert", "update", "delete", "exec", "execute", "truncate", "print", "use");
    static final Set<String> HINTS = Set.of("nolock", "readuncommitted", "rowlock", "holdlock", "updlock", "readpast", "tablock", "paglock", "index");

    final Connection h2;
    final Map<String, String> vars = new HashMap<>();   // @name -> SQL literal (typed)
    final Map<String, String> types = new HashMap<>();  // @name -> declared type
    int doneToken;

    TSql(Connection h2) { this.h2 = h2; }

    /** Runs a batch; writes result sets / counts / the error to w. Returns false after an error. */
    boolean run(String sql, Map<String, Object> params, Tds w, boolean inProc) {
        vars.clear(); types.clear();
        params.forEach((k, v) -> vars.put(k, literal(v)));
        doneToken = inProc ? 0xFF : 0xFD;
        try {
            List<List<Tok>> st = split(tokenize(sql));
            for (int i = 0; i < st.size(); ) i = exec(st, i, true, w);
            return true;
        } catch (SQLException e) {
            // Every SQLException except code 137 is reported as error 50000 at severity 16, and
            // any runtime failure as 50000 with a "stub: " message; SQL Server instead reports
            // each error under its own number and severity.
            w.error(e.getErrorCode() == 137 ? 137 : 50000, 16, e.getMessage());
            return false;
        } catch (RuntimeException e) {
            w.error(50000, 16, "stub: " + e);
            return false;
        }
    }

    // ---------------------------------------------------------------- lexing and splitting

    static List<Tok> tokenize(String s) {
        List<Tok> out = new ArrayList<>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (s.startsWith("--", i)) { while (i < n && s.charAt(i) != '\n') i++; continue; }
            if (s.startsWith("/*", i)) { int e = s.indexOf("*/", i + 2); i = e < 0 ? n : e + 2; continue; }
            if ((c == 'N' || c == 'n') && i + 1 < n && s.charAt(i + 1) == '\'') { i++; c = '\''; }
            if (c == '\'') {
                StringBuilder b = new StringBuilder();
                for (i++; i < n; i++) {
                    if (s.charAt(i) == '\'') { if (i + 1 < n && s.charAt(i + 1) == '\'') { b.append('\''); i++; } else break; }
                    else b.append(s.charAt(i));
                }
                i++;
                out.add(new Tok('s', b.toString()));
            } else if (c == '[') {
                int e = s.indexOf(']', i);
                out.add(new Tok('w', s.substring(i + 1, e)));
                i = e + 1;
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
                int b = i;
                while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || "_@#$".indexOf(s.charAt(i)) >= 0)) i++;
                out.add(new Tok('w', s.substring(b, i)));
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
                int b = i;
                while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) i++;
                out.add(new Tok('n', s.substring(b, i)));
            } else {
                String two = i + 1 < n ? s.substring(i, i + 2) : "";
                if (Set.of("<>", ">=", "<=", "!=", "||", "!<", "!>").contains(two)) { out.add(new Tok('p', two)); i += 2; }
                else { out.add(new Tok('p', String.valueOf(c))); i++; }
            }
        }
        return out;
    }

    static int depthDelta(Tok t) {
        return t.is("(") || t.is("case") ? 1 : t.is(")") || t.is("end") ? -1 : 0;
    }

    /** Splits at ';' and at statement keywords on the top level (T-SQL needs no separator between statements). */
    static List<List<Tok>> split(List<Tok> toks) {
        List<List<Tok>> out = new ArrayList<>();
        List<Tok> cur = new ArrayList<>();
        int depth = 0;
        boolean mainSelect = false;
        for (int i = 0; i < toks.size(); i++) {
            Tok t = toks.get(i);
            if (depth == 0 && t.is(";")) { flush(out, cur); cur = new ArrayList<>(); continue; }
            if (depth == 0 && !cur.isEmpty() && t.kind == 'w' && STARTS.contains(t.lc()) && startsStatement(toks, i, cur, mainSelect)) {
                flush(out, cur); cur = new ArrayList<>();
            }
            if (cur.isEmpty()) mainSelect = false;
            if (depth == 0 && t.is("select")) mainSelect = true;
            cur.add(t);
            depth = Math.max(0, depth + depthDelta(t));
        }
        flush(out, cur);
        return out;
    }

    private static boolean startsStatement(List<Tok> toks, int i, List<Tok> cur, boolean mainSelect) {
        Tok t = toks.get(i), prev = toks.get(i - 1), first = cur.get(0);
        if (t.is("select")) {
            if (prev.is("union") || prev.is("all") || prev.is("except") || prev.is("intersect") || prev.is("(")) return false;
            if (first.is("with") && !mainSelect) return false;
            if (first.is("insert") && !mainSelect && cur.stream().noneMatch(x -> x.is("values"))) return false;
            return true;
        }
        if (t.is("with")) return !(i + 1 < toks.size() && toks.get(i + 1).is("("));
        if (t.is("set")) return !first.is("update");
        return true;
    }

    private static void flush(List<List<Tok>> out, List<Tok> cur) { if (!cur.isEmpty()) out.add(cur); }

    // ---------------------------------------------------------------- execution

    private int exec(List<List<Tok>> st, int i, boolean run, Tds w) throws SQLException {
        List<Tok> s = st.get(i);
        if (s.get(0).is("if")) {
            boolean c = run && cond(s.subList(1, s.size()));
            int j = i + 1 < st.size() ? exec(st, i + 1, run && c, w) : i + 1;
            if (j < st.size() && st.get(j).get(0).is("else")) {
                List<Tok> e = st.get(j);
                if (e.size() > 1) { if (run && !c) simple(e.subList(1, e.size()), w); return j + 1; }
                j = j + 1 < st.size() ? exec(st, j + 1, run && !c, w) : j + 1;
            }
            return j;
        }
        if (s.get(0).is("else")) throw new SQLException("Incorrect syntax near the keyword 'else'.");
        if (run) simple(s, w);
        return i + 1;
    }

    private boolean cond(List<Tok> c) throws SQLException {
        try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery("SELECT CASE WHEN " + tr(c) + " THEN 1 ELSE 0 END")) {
            return rs.next() && rs.getInt(1) == 1;
        }
    }

    private void simple(List<Tok> s, Tds w) throws SQLException {
        String k = s.get(0).lc();
        switch (k) {
            case "declare" -> declare(s);
            // SET with anything other than @var = expr, such as SET NOCOUNT ON, is silently
            // ignored here, whereas SQL Server applies the session option.
            case "set" -> { if (s.size() > 3 && s.get(1).text.startsWith("@") && s.get(2).is("=")) assign(s.get(1), s.subList(3, s.size())); }
            // Here PRINT sends no message and USE leaves the database unchanged; in SQL Server,
            // PRINT returns an informational message and USE switches the connection's current
            // database.
            case "print", "use" -> { }
            case "drop", "create", "alter" -> { try (Statement st = h2.createStatement()) { st.execute(tr(s)); } }
            default -> {
                if (k.equals("select") && assignSelect(s)) return;
                int into = topLevel(s, "into");
                if ((k.equals("select") || k.equals("with")) && into > 0) { selectInto(s, into, w); return; }
                try (Statement st = h2.createStatement()) {
                    if (st.execute(tr(s))) { try (ResultSet rs = st.getResultSet()) { w.resultSet(rs, doneToken); } }
                    else w.done(doneToken, Tds.DONE_MORE | Tds.DONE_COUNT, 0xC3, st.getUpdateCount());
                }
            }
        }
    }

    /** DECLARE @a type [= expr] [, @b type ...] */
    private void declare(List<Tok> s) throws SQLException {
        for (List<Tok> item : splitCommas(s.subList(1, s.size()))) {
            Tok name = item.get(0);
            int eq = topLevel(item, "=");
            List<Tok> type = item.subList(item.size() > 1 && item.get(1).is("as") ? 2 : 1, eq < 0 ? item.size() : eq);
            String t = render(type, false);
            // A char, varchar, nchar or nvarchar declared without a length gets 30 here, while SQL
            // Server gives such a DECLARE a length of 1 (30 is its default only for CAST and
            // CONVERT).
            if (t.matches("(?i)n?(var)?char")) t += "(30)";
            String key = name.lc();
            types.put(key, t);
            vars.put(key, "CAST(NULL AS " + t + ")");
            if (eq > 0) assign(name, item.subList(eq + 1, item.size()));
        }
    }

    private void assign(Tok var, List<Tok> expr) throws SQLException {
        String t = typeOf(var);
        try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery("SELECT CAST((" + tr(expr) + ") AS " + t + ")")) {
            rs.next();
            setVar(var, rs.getString(1));
        }
    }

    private String typeOf(Tok var) throws SQLException {
        String t = types.get(var.lc());
        if (t == null) throw new SQLException("Must declare the scalar variable \"" + var.text + "\".", "42000", 137);
        return t;
    }

    private void setVar(Tok var, String value) throws SQLException {
        vars.put(var.lc(), "CAST(" + (value == null ? "NULL" : literal(value)) + " AS " + typeOf(var) + ")");
    }

    /** SELECT [TOP n] @a = expr [, @b = expr] [FROM ...]: no result set; the last row's values are assigned. */
    private boolean assignSelect(List<Tok> s) throws SQLException {
        int i = 1;
        if (s.size() > 2 && s.get(1).is("top")) i = s.get(2).is("(") ? close(s, 2) + 1 : 3;
        if (s.size() < i + 2 || !s.get(i).text.startsWith("@") || !s.get(i + 1).is("=")) return false;
        int from = topLevel(s, "from");
        List<List<Tok>> items = splitCommas(s.subList(i, from < 0 ? s.size() : from));
        StringBuilder q = new StringBuilder("SELECT " + render(s.subList(1, i), true));
        List<Tok> targets = new ArrayList<>();
        for (List<Tok> it : items) {
            targets.add(it.get(0));
            q.append(targets.size() > 1 ? ", " : " ").append("CAST((").append(tr(it.subList(2, it.size()))).append(") AS ").append(typeOf(it.get(0))).append(")");
        }
        if (from > 0) q.append(' ').append(tr(s.subList(from, s.size())));
        try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery(q.toString())) {
            while (rs.next()) for (int k = 0; k < targets.size(); k++) setVar(targets.get(k), rs.getString(k + 1));
        }
        return true;
    }

    /** SELECT ... INTO #t / t ...: CREATE [LOCAL TEMPORARY] TABLE t AS (query); answers with the row count. */
    private void selectInto(List<Tok> s, int into, Tds w) throws SQLException {
        Tok target = s.get(into + 1);
        List<Tok> q = new ArrayList<>(s.subList(0, into));
        q.addAll(s.subList(into + 2, s.size()));
        String name = render(List.of(target), false);
        try (Statement st = h2.createStatement()) {
            st.execute("CREATE " + (target.text.startsWith("#") ? "LOCAL TEMPORARY " : "") + "TABLE " + name + " AS " + tr(q));
            try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + name)) {
                rs.next();
                w.done(doneToken, Tds.DONE_MORE | Tds.DONE_COUNT, 0xC3, rs.getLong(1));
            }
        }
    }

    // ---------------------------------------------------------------- translation to H2

    /** Renders T-SQL tokens as H2 SQL. */
    String tr(List<Tok> s) throws SQLException {
        s = addRecursive(s);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.size(); i++) {
            Tok t = s.get(i);
            String lc = t.lc();
            boolean call = t.kind == 'w' && i + 1 < s.size() && s.get(i + 1).is("(");
            String piece;
            // Table hints such as WITH (NOLOCK) are dropped, so the query runs under H2's usual
            // locking instead of the hinted behaviour SQL Server would use.
            if (t.is("with") && call && i + 2 < s.size() && HINTS.contains(s.get(i + 2).lc())) { i = close(s, i + 1); continue; }
            else if (t.is("dbo") && i + 1 < s.size() && s.get(i + 1).is(".")) { i++; continue; }
            else if (t.kind == 'w' && lc.startsWith("@@")) piece = sysVar(lc);
            else if (t.kind == 'w' && lc.startsWith("@")) {
                piece = vars.get(lc);
                if (piece == null) throw new SQLException("Must declare the scalar variable \"" + t.text + "\".", "42000", 137);
            } else if (call && lc.equals("object_id") && i + 3 < s.size() && s.get(i + 2).kind == 's') { piece = objectId(s.get(i + 2).text); i = close(s, i + 1); }
            else if (call && lc.equals("getdate") && s.get(i + 2).is(")")) { piece = "LOCALTIMESTAMP"; i += 2; }
            else if (call && lc.equals("convert")) { int e = close(s, i + 1); piece = convert(splitCommas(s.subList(i + 2, e))); i = e; }
            else piece = render(List.of(t), false);
            if (b.length() > 0 && !t.is(".") && !t.is(")") && !t.is(",") && b.charAt(b.length() - 1) != '.' && b.charAt(b.length() - 1) != '(') b.append(' ');
            b.append(piece);
        }
        return b.toString();
    }

    /** Plain rendering of tokens: #t -> TT_t, strings re-quoted. */
    static String render(List<Tok> s, boolean spaced) {
        StringBuilder b = new StringBuilder();
        for (Tok t : s) {
            if (b.length() > 0 && (spaced || t.kind == 'w' && Character.isLetter(b.charAt(b.length() - 1)))) b.append(' ');
            b.append(t.kind == 's' ? literal(t.text) : t.kind == 'w' && t.text.startsWith("#") ? "TT_" + t.text.replace("#", "") : t.text);
        }
        return b.toString();
    }

    static String literal(Object v) {
        if (v == null) return "NULL";
        if (v instanceof Boolean bo) return bo ? "TRUE" : "FALSE";
        if (v instanceof java.math.BigDecimal d) return d.toPlainString();
        if (v instanceof Number) return v.toString();
        if (v instanceof Timestamp ts) return "TIMESTAMP '" + ts + "'";
        if (v instanceof byte[] by) return "X'" + HexFormat.of().formatHex(by) + "'";
        return "'" + v.toString().replace("'", "''") + "'";
    }

    private static String sysVar(String v) {
        return switch (v) {
            case "@@max_precision" -> "CAST(38 AS TINYINT)";
            case "@@version" -> "'Microsoft SQL Server stand-in (sqlserverstub on H2)'";
            // @@SPID is always 51 here rather than the connection's own session id, and
            // @@TRANCOUNT, @@ERROR and @@ROWCOUNT are always 0, whereas SQL Server tracks open
            // transactions, the last error and the last statement's row count.
            case "@@spid" -> "51";
            case "@@trancount", "@@error", "@@rowcount" -> "0";
            default -> "NULL";
        };
    }

    /** OBJECT_ID('x'): 1 when the table (or this session's #temp table) exists, else NULL. */
    private String objectId(String name) {
        String n = name.trim().replaceFirst("(?i)^tempdb\\.(dbo)?\\.", "").replaceFirst("(?i)^dbo\\.", "");
        n = n.startsWith("#") ? "TT_" + n.replace("#", "") : n;
        if (!n.matches("[\\w.]+")) return "NULL";
        // An existing table gives 1 here rather than the object's own id that SQL Server returns,
        // so every table that exists has the same OBJECT_ID; only the null or not-null test
        // behaves alike.
        try (Statement st = h2.createStatement()) { st.executeQuery("SELECT 1 FROM " + n + " WHERE 1=0").close(); return "1"; }
        catch (SQLException e) { return "NULL"; }
    }

    /** CONVERT(type, expr[, style]) -> CAST / FORMATDATETIME; strings like 'yyyymmdd' convert to date too. */
    private String convert(List<List<Tok>> a) throws SQLException {
        String type = render(a.get(0), false), base = a.get(0).get(0).lc(), expr = tr(a.get(1));
        if (type.matches("(?i)n?(var)?char")) type += "(30)";
        if (base.matches("date|datetime|smalldatetime|datetime2")) return "CAST(tsql_date(" + expr + ") AS " + type + ")";
        if (a.size() > 2 && base.matches("n?(var)?char")) {
            String f = switch (render(a.get(2), false)) {
                case "112" -> "yyyyMMdd"; case "111" -> "yyyy/MM/dd"; case "23" -> "yyyy-MM-dd";
                case "120", "20" -> "yyyy-MM-dd HH:mm:ss"; case "121", "21" -> "yyyy-MM-dd HH:mm:ss.SSS"; case "108", "8" -> "HH:mm:ss";
                // Any style other than those listed is ignored and the value is cast plainly,
                // whereas SQL Server formats by each style it supports.
                default -> null;
            };
            if (f != null) return "CAST(FORMATDATETIME(" + expr + ", '" + f + "') AS " + type + ")";
        }
        return "CAST(" + expr + " AS " + type + ")";
    }

    /** H2 function tsql_date: SQL Server's date strings ('20240315', '2024/03/15', '2024-03-15 10:00') as 'yyyy-MM-dd[ time]'. */
    public static String toDate(String s) {
        if (s == null) return null;
        s = s.trim().replace('/', '-').replace('T', ' ');
        return s.matches("\\d{8}( .*)?") ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
    }

    /** WITH name AS (...) -> WITH RECURSIVE name(cols) AS (...), the columns taken from the first SELECT's list. */
    private static List<Tok> addRecursive(List<Tok> s) {
        if (s.size() < 4 || !s.get(0).is("with") || s.get(1).is("(") || s.get(1).is("recursive")) return s;
        List<Tok> out = new ArrayList<>(List.of(s.get(0), new Tok('w', "RECURSIVE")));
        int i = 1;
        while (i + 2 < s.size()) {
            out.add(s.get(i++));
            if (s.get(i).is("(")) { int e = close(s, i); out.addAll(s.subList(i, e + 1)); i = e + 1; }
            else if (s.get(i).is("as") && s.get(i + 1).is("(")) {
                List<String> cols = columns(s.subList(i + 2, close(s, i + 1)));
                if (cols != null) { out.add(new Tok('p', "(")); for (String c : cols) { if (out.get(out.size() - 1).kind == 'w') out.add(new Tok('p', ",")); out.add(new Tok('w', c)); } out.add(new Tok('p', ")")); }
            }
            int e = close(s, i + 1);   // AS ( body )
            out.addAll(s.subList(i, e + 1));
            i = e + 1;
            if (i < s.size() && s.get(i).is(",")) { out.add(s.get(i++)); continue; }
            break;
        }
        out.addAll(s.subList(i, s.size()));
        return out;
    }

    private static List<String> columns(List<Tok> body) {
        if (body.isEmpty() || !body.get(0).is("select")) return null;
        int from = topLevel(body, "from");
        int i = 1;
        while (i < body.size() && (body.get(i).is("distinct") || body.get(i).is("all"))) i++;
        if (i < body.size() && body.get(i).is("top")) i += 2;
        List<String> cols = new ArrayList<>();
        for (List<Tok> it : splitCommas(body.subList(i, from < 0 ? body.size() : from))) {
            Tok last = it.get(it.size() - 1);
            if (last.kind != 'w' || last.is("*")) return null;
            cols.add(last.text);
        }
        return cols;
    }

    // ---------------------------------------------------------------- token helpers

    static int close(List<Tok> s, int open) {
        int d = 0;
        for (int i = open; i < s.size(); i++) {
            if (s.get(i).is("(")) d++;
            else if (s.get(i).is(")") && --d == 0) return i;
        }
        throw new IllegalArgumentException("missing )");
    }

    static int topLevel(List<Tok> s, String word) {
        int d = 0;
        for (int i = 0; i < s.size(); i++) {
            if (d == 0 && s.get(i).is(word)) return i;
            d += depthDelta(s.get(i));
        }
        return -1;
    }

    static List<List<Tok>> splitCommas(List<Tok> s) {
        List<List<Tok>> out = new ArrayList<>();
        int d = 0, start = 0;
        for (int i = 0; i < s.size(); i++) {
            if (d == 0 && s.get(i).is(",")) { out.add(s.subList(start, i)); start = i + 1; }
            d += depthDelta(s.get(i));
        }
        if (start < s.size()) out.add(s.subList(start, s.size()));
        return out;
    }
}

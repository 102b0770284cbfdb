/*
 * Stand-in for Microsoft SQL Server (TDS 7.1) for fsfrontendapp's tests and local runs:
 * builds the server's token stream (COLMETADATA, ROW, DONE, ERROR, ENVCHANGE ...), little-endian.
 */
package sqlserverstub;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

class Tds extends ByteArrayOutputStream {
    /** LCID 0x0409, case-insensitive, sort id 52 (SQL_Latin1_General_CP1_CI_AS); nvarchar data is UCS-2 anyway. */
    static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    static final int DONE_MORE = 1, DONE_ERROR = 2, DONE_COUNT = 0x10;
    static final LocalDateTime EPOCH = LocalDateTime.of(1900, 1, 1, 0, 0);

    void u8(int v) { write(v); }
    void u16(int v) { write(v); write(v >> 8); }
    void u16be(int v) { write(v >> 8); write(v); }
    void i32(int v) { u16(v); u16(v >>> 16); }
    void i32be(int v) { u16be(v >>> 16); u16be(v); }
    void i64(long v) { i32((int) v); i32((int) (v >>> 32)); }
    void raw(byte[] b) { write(b, 0, b.length); }
    void bvarchar(String s) { u8(s.length()); raw(s.getBytes(StandardCharsets.UTF_16LE)); }
    void usvarchar(String s) { u16(s.length()); raw(s.getBytes(StandardCharsets.UTF_16LE)); }

    void envString(int type, String nv, String old) {
        u8(0xE3); u16(3 + 2 * (nv.length() + old.length())); u8(type); bvarchar(nv); bvarchar(old);
    }

    void done(int token, int status, int curCmd, long count) { u8(token); u16(status); u16(curCmd); i32((int) count); }

    void error(int number, int severity, String msg) { error(number, severity, msg, 1); }

    void error(int number, int severity, String msg, int state) {
        if (msg.length() > 2000) msg = msg.substring(0, 2000);
        Tds b = new Tds();
        b.i32(number); b.u8(state); b.u8(severity); b.usvarchar(msg); b.bvarchar("SQLSERVERSTUB"); b.bvarchar(""); b.u16(1);
        u8(0xAA); u16(b.size()); raw(b.toByteArray());
    }

    /** COLMETADATA + ROWs + DONE: bit as BIT, integers as INT, decimals as NUMERIC, floats as FLOAT, dates as DATETIME, the rest as NVARCHAR. */
    void resultSet(ResultSet rs, int doneToken) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        char[] kind = new char[n];
        int[] scale = new int[n];
        u8(0x81); u16(n);
        for (int i = 0; i < n; i++) {
            u16(0); u16(0x0001 | 0x0008);   // user type; flags: nullable, updatable-unknown
            switch (md.getColumnType(i + 1)) {
                case Types.BOOLEAN, Types.BIT -> { kind[i] = 'b'; u8(0x68); u8(1); }
                case Types.TINYINT, Types.SMALLINT, Types.INTEGER -> { kind[i] = 'i'; u8(0x26); u8(4); }
                case Types.BIGINT -> { kind[i] = 'l'; u8(0x26); u8(8); }
                case Types.DECIMAL, Types.NUMERIC -> {
                    int p = Math.max(1, Math.min(38, md.getPrecision(i + 1)));
                    scale[i] = Math.max(0, Math.min(p, md.getScale(i + 1)));
                    kind[i] = 'n'; u8(0x6C); u8(17); u8(p); u8(scale[i]);
                }
                case Types.REAL, Types.FLOAT, Types.DOUBLE -> { kind[i] = 'f'; u8(0x6D); u8(8); }
                case Types.DATE, Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> { kind[i] = 'd'; u8(0x6F); u8(8); }
                default -> { kind[i] = 's'; u8(0xE7); u16(8000); raw(COLLATION); }
            }
            bvarchar(md.getColumnLabel(i + 1));
        }
        long rows = 0;
        while (rs.next()) {
            rows++;
            u8(0xD1);
            for (int i = 0; i < n; i++) {
                int c = i + 1;
                switch (kind[i]) {
                    case 'b' -> { boolean v = rs.getBoolean(c); if (rs.wasNull()) u8(0); else { u8(1); u8(v ? 1 : 0); } }
                    case 'i' -> { int v = rs.getInt(c); if (rs.wasNull()) u8(0); else { u8(4); i32(v); } }
                    case 'l' -> { long v = rs.getLong(c); if (rs.wasNull()) u8(0); else { u8(8); i64(v); } }
                    case 'f' -> { double v = rs.getDouble(c); if (rs.wasNull()) u8(0); else { u8(8); i64(Double.doubleToLongBits(v)); } }
                    case 'n' -> {
                        BigDecimal v = rs.getBigDecimal(c);
                        if (v == null) { u8(0); break; }
                        byte[] be = v.setScale(scale[i], RoundingMode.HALF_UP).unscaledValue().abs().toByteArray();
                        u8(17); u8(v.signum() < 0 ? 0 : 1);
                        for (int k = 0; k < 16; k++) u8(k < be.length ? be[be.length - 1 - k] : 0);
                    }
                    case 'd' -> {
                        Timestamp t = rs.getTimestamp(c);
                        if (t == null) { u8(0); break; }
                        LocalDateTime ldt = t.toLocalDateTime();
                        long days = ChronoUnit.DAYS.between(EPOCH.toLocalDate(), ldt.toLocalDate());
                        u8(8); i32((int) days); i32((int) (ldt.toLocalTime().toNanoOfDay() * 3 / 10_000_000L));
                    }
                    default -> {
                        String s = rs.getString(c);
                        if (s == null) { u16(0xFFFF); break; }
                        if (s.length() > 4000) s = s.substring(0, 4000);
                        byte[] b = s.getBytes(StandardCharsets.UTF_16LE);
                        u16(b.length); raw(b);
                    }
                }
            }
        }
        done(doneToken, DONE_MORE | DONE_COUNT, 0xC1, rows);
    }
}

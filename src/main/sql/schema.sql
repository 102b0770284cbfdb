-- Database schema of the shop's Microsoft SQL Server database as fsfrontendapp reads it
-- (tables and columns inferred from the SQL the app sends).
-- Plain T-SQL CREATE TABLE statements; H2 in MSSQLServer mode runs the same script.
-- Dates are 8-character strings in t_sys.f_datetype's format: 'C' = ROC year in 4 digits + MMdd
-- (2024-03-15 is '01130315'), otherwise yyyyMMdd.
-- The database's scalar functions dbo.gettoday() and dbo.GetRemainCustMifarePoint(card) are
-- T-SQL functions on the real server; the stand-in (stubs/) defines them in Java.

create table t_sys (
    f_datetype      char(1) null,          -- 'C' = ROC calendar, else Gregorian
    f_isoldest      bit null                -- 0 = the sell-order screen is available
);

create table t_comp (
    f_comp          varchar(10) not null primary key,
    f_name          nvarchar(50) null
);

create table t_user (
    f_code          varchar(20) not null primary key,   -- login id
    f_name          nvarchar(50) null,
    f_pasw          varchar(20) null,                    -- plain-text password
    f_user          varchar(20) null,                    -- authority group (t_auth.f_user)
    f_check         bit null,
    f_uncheck       bit null,
    f_mifare        bit null,
    f_salespassword bit null,
    f_accesslabel   char(1) null
);

create table t_auth (
    f_user          varchar(20) not null,
    f_prg           varchar(20) not null,
    f_auth          char(10) null,          -- 'Y'/'N' flags: execute, add, inquire, update, delete, print, cash, cashamount, cost, costamount
    primary key (f_user, f_prg)
);

create table t_sales (
    f_code          varchar(10) not null primary key,
    f_name          nvarchar(50) null,
    f_user          varchar(20) null,       -- t_user.f_code
    f_userpassword  varchar(20) null
);

create table t_type (
    f_code          varchar(10) not null primary key,
    f_name          nvarchar(50) null
);

create table t_cust (
    f_peno          char(12) not null primary key,
    f_name          nvarchar(50) null,
    f_sex           char(1) null,           -- '1' male, '2' female
    f_birt          char(8) null,
    f_tel           varchar(20) null,
    f_mobi          varchar(20) null,
    f_cust          varchar(10) null,
    f_card          varchar(20) null,       -- membership (Mifare) card number
    f_memo          nvarchar(200) null
);

-- remaining points of a membership card = sum(f_point); read by dbo.GetRemainCustMifarePoint(card)
create table t_custpoint (
    f_card          varchar(20) not null,
    f_date          char(8) not null,
    f_point         int not null,           -- earned (+) or used (-)
    f_memo          nvarchar(50) null
);

create table t_custgroup (
    f_groupid       varchar(10) not null primary key,
    f_type          char(1) null,           -- '0' family
    f_memo          nvarchar(100) null
);

create table t_custgroup02 (
    f_groupid       varchar(10) not null,
    f_peno          char(12) not null,
    primary key (f_groupid, f_peno)
);

create table t_cross (
    f_peno          char(12) not null,
    f_recsqno       varchar(12) not null,
    f_kind          char(1) null,
    primary key (f_peno, f_recsqno)
);

create table t_sell (
    f_recsqno       varchar(12) not null primary key,
    f_comp          varchar(10) null,
    f_rec           varchar(20) null,
    f_kind          char(1) null,
    f_date          char(8) null,
    f_date02        char(8) null,           -- expected pick-up date
    f_amon          int null,
    f_amon02        int null,
    f_amon03        int null,
    f_amon04        int null,
    f_code01        varchar(10) null,
    f_code02        varchar(10) null,
    f_code03        varchar(10) null,
    f_mark01        bit null,               -- 0 = not picked up yet
    f_type          varchar(10) null
);

create table t_sell02 (
    f_recsqno       varchar(12) not null,
    f_secno         varchar(4) not null,
    f_stock         char(1) null,
    f_btype         bit null,
    f_scode         varchar(20) null,
    f_prod          nvarchar(100) null,
    f_diff          varchar(10) null,
    f_sph           varchar(10) null,
    f_cyl           varchar(10) null,
    f_ax            varchar(10) null,
    f_add           varchar(10) null,
    f_sale02        int null,
    primary key (f_recsqno, f_secno)
);

create table t_sell03 (
    f_recsqno       varchar(12) not null,
    f_secno         varchar(4) not null,
    f_recsqno02     varchar(12) null,       -- earlier sale this line refers to
    primary key (f_recsqno, f_secno)
);

create table t_sell06 (
    f_recsqno       varchar(12) not null,
    f_secno         varchar(4) not null,
    f_costcode      varchar(20) null,
    primary key (f_recsqno, f_secno)
);

create table t_costcode (
    f_costcode      varchar(20) not null primary key,
    f_maco          nvarchar(50) null,
    f_bran          nvarchar(50) null,
    f_pric          int null
);

create table t_bar (
    f_scode         varchar(20) not null primary key,
    f_stock         char(1) null,
    f_maco          nvarchar(50) null,
    f_bran          nvarchar(50) null,
    f_pric          int null,
    f_memo          nvarchar(100) null,
    f_sph           varchar(10) null,
    f_cyl           varchar(10) null,
    f_add           varchar(10) null
);

create table t_take (
    f_recsqno       varchar(12) not null,
    f_kind          char(1) not null,
    f_date          char(8) null,
    f_code01        varchar(10) null,
    f_code02        varchar(10) null,
    primary key (f_recsqno, f_kind)
);

create table t_cust02 (
    f_recsqno       varchar(12) not null primary key,
    -- spectacle (b + f/m/n = far/middle/near, r/l = eye) and contact-lens (c + o/n) values, all text
    f_bfaddl varchar(10), f_bfaddr varchar(10), f_bfaxl varchar(10), f_bfaxr varchar(10), f_bfcyll varchar(10), f_bfcylr varchar(10),
    f_bfhigh varchar(10), f_bfhighl varchar(10), f_bfhighr varchar(10), f_bfleeeye varchar(10), f_bfnpd varchar(10), f_bfpd varchar(10),
    f_bfpdl varchar(10), f_bfpdr varchar(10), f_bfprismbasel varchar(10), f_bfprismbaser varchar(10), f_bfprisml varchar(10), f_bfprismr varchar(10),
    f_bfsphl varchar(10), f_bfsphr varchar(10), f_bfva varchar(10), f_bfval varchar(10), f_bfvar varchar(10), f_bmaddl varchar(10),
    f_bmaddr varchar(10), f_bmaxl varchar(10), f_bmaxr varchar(10), f_bmcyll varchar(10), f_bmcylr varchar(10), f_bmhigh varchar(10),
    f_bmhighl varchar(10), f_bmhighr varchar(10), f_bmleeeye varchar(10), f_bmnpd varchar(10), f_bmpd varchar(10), f_bmpdl varchar(10),
    f_bmpdr varchar(10), f_bmprismbasel varchar(10), f_bmprismbaser varchar(10), f_bmprisml varchar(10), f_bmprismr varchar(10), f_bmsphl varchar(10),
    f_bmsphr varchar(10), f_bmva varchar(10), f_bmval varchar(10), f_bmvar varchar(10), f_bnaddl varchar(10), f_bnaddr varchar(10),
    f_bnaxl varchar(10), f_bnaxr varchar(10), f_bncyll varchar(10), f_bncylr varchar(10), f_bnhigh varchar(10), f_bnhighl varchar(10),
    f_bnhighr varchar(10), f_bnleeeye varchar(10), f_bnnpd varchar(10), f_bnpd varchar(10), f_bnpdl varchar(10), f_bnpdr varchar(10),
    f_bnprismbasel varchar(10), f_bnprismbaser varchar(10), f_bnprisml varchar(10), f_bnprismr varchar(10), f_bnsphl varchar(10), f_bnsphr varchar(10),
    f_bnva varchar(10), f_bnval varchar(10), f_bnvar varchar(10), f_cnaxl varchar(10), f_cnaxr varchar(10), f_cnbcl varchar(10),
    f_cnbcr varchar(10), f_cncyll varchar(10), f_cncylr varchar(10), f_cnhvl varchar(10), f_cnhvr varchar(10), f_cnsizel varchar(10),
    f_cnsizer varchar(10), f_cnsphl varchar(10), f_cnsphr varchar(10), f_coaxl varchar(10), f_coaxr varchar(10), f_cocyll varchar(10),
    f_cocylr varchar(10), f_cosphl varchar(10), f_cosphr varchar(10),
    f_memo01        nvarchar(100) null,
    f_memo02        nvarchar(100) null,
    f_memo03        nvarchar(100) null,
    f_memo04        nvarchar(100) null,
    f_memo05        nvarchar(100) null,
    f_memo07        nvarchar(200) null
);

create table t_osell (
    f_recsqno       varchar(12) not null primary key,
    f_comp          varchar(10) null,
    f_rec           varchar(20) null,
    f_date          char(8) null,
    f_amon          int null,
    f_amon02        int null,
    f_code01        varchar(10) null,
    f_code02        varchar(10) null,
    f_code03        varchar(10) null
);

create table t_osell02 (
    f_recsqno       varchar(12) not null,
    f_secno         varchar(4) not null,
    f_stock         char(1) null,
    f_maco          nvarchar(50) null,
    f_bran          nvarchar(50) null,
    f_prod          nvarchar(100) null,
    f_diff          varchar(10) null,
    f_sph           varchar(10) null,
    f_cyl           varchar(10) null,
    f_ax            varchar(10) null,
    f_add           varchar(10) null,
    f_pric          int null,
    f_sale          int null,
    f_memo          nvarchar(100) null,
    primary key (f_recsqno, f_secno)
);

create table t_subsell (
    f_subsell       varchar(12) not null primary key,
    f_comp          varchar(10) null,
    f_peno          char(12) null,
    f_date          char(8) null,
    f_amon          int null,
    f_amon02        int null,
    f_amon03        int null,
    f_type          varchar(10) null
);

create table t_subsell02 (
    f_subsell       varchar(12) not null,
    f_secno         varchar(4) not null,
    f_kind          char(1) null,           -- '1' = item found through its own f_scode
    f_scode         varchar(20) null,
    f_stock         char(1) null,
    f_prod          nvarchar(100) null,
    f_diff          varchar(10) null,
    f_sph           varchar(10) null,
    f_cyl           varchar(10) null,
    f_ax            varchar(10) null,
    f_add           varchar(10) null,
    f_sale02        int not null,
    primary key (f_subsell, f_secno)
);

create table t_subsell04 (
    f_subsell       varchar(12) not null,
    f_secno         varchar(4) not null,
    f_scode         varchar(20) null,
    primary key (f_subsell, f_secno)
);

create table t_subsell07 (
    f_subsell       varchar(12) not null,
    f_code01        varchar(10) not null,
    primary key (f_subsell, f_code01)
);

create table t_edc (
    f_hostid        varchar(10) not null primary key,
    f_hostname      nvarchar(50) null,
    f_trstype       char(1) null
);

create table t_sellorder (
    f_comp          varchar(10) not null,
    f_rec           varchar(20) not null,
    f_date          char(8) not null,       -- business date
    f_date02        char(8) not null,
    f_peno          char(12) not null,
    f_amon          int not null,
    f_amon02        int not null,
    f_amon03        int not null,
    f_amon04        int not null,
    f_amon05        int not null,
    f_amon06        int not null,
    f_iscard        bit not null,
    f_cardno        varchar(20) not null,
    f_invo          varchar(20) not null,
    f_issell        bit not null,
    f_memo01        nvarchar(100) not null,
    f_memo02        nvarchar(100) not null,
    f_hostid        varchar(10) not null,
    f_receiptno     varchar(20) not null,
    f_approvalno    varchar(20) not null,
    f_iseinvoice    bit not null,
    f_shacardno     varchar(64) not null,
    f_ispaybyinstallments bit not null,
    f_installmentperiod int null,
    f_downpaymentamount int not null,
    f_installmentpaymentamount int not null,
    f_formalityfee  int not null,
    f_code01        varchar(10) not null,
    f_code02        varchar(10) not null,
    f_code03        varchar(10) not null,
    f_iscardep      bit not null,
    f_order_no      varchar(30) not null,
    f_datetimestring varchar(20) not null,
    primary key (f_comp, f_rec)
);

-- Sample data for the SQL Server stand-in (stubs/), loaded after src/main/sql/schema.sql.
-- ${TODAY} / ${TODAY-n} / ${TODAY+n} are replaced when the data loads by that day's date in
-- t_sys.f_datetype's format (the t_sys row below comes first): 'C' = ROC year in 4 digits + MMdd.
-- Logins: A001/1234 (all rights), B001/1234 (no t_auth rows), salesperson S01/5678 -> user C001 (C001/9999),
-- D001/1234 (sell orders without the cash rights).

insert into t_sys (f_datetype, f_isoldest) values ('C', 0);

insert into t_comp (f_comp, f_name) values ('01', N'明亮眼鏡 台北總店');
insert into t_comp (f_comp, f_name) values ('02', N'明亮眼鏡 台中分店');

-- users: A001 has rights on FS020001, FS070011, FS010040 (and 000001) through group ADMIN
insert into t_user (f_code, f_name, f_pasw, f_user, f_check, f_uncheck, f_mifare, f_salespassword, f_accesslabel)
    values ('A001', N'王大明', '1234', 'ADMIN', 1, 1, 1, 0, '0');
insert into t_user (f_code, f_name, f_pasw, f_user, f_check, f_uncheck, f_mifare, f_salespassword, f_accesslabel)
    values ('B001', N'李小華', '1234', 'NOAUTH', 0, 0, 0, 0, '9');
insert into t_user (f_code, f_name, f_pasw, f_user, f_check, f_uncheck, f_mifare, f_salespassword, f_accesslabel)
    values ('C001', N'張志豪', '9999', 'SALES', 0, 0, 1, 1, '3');
insert into t_user (f_code, f_name, f_pasw, f_user, f_check, f_uncheck, f_mifare, f_salespassword, f_accesslabel)
    values ('D001', N'周怡君', '1234', 'CLERK', 0, 0, 0, 0, '3');
insert into t_auth (f_user, f_prg, f_auth) values ('ADMIN', 'FS020001', 'YYYYYYYYYY');
insert into t_auth (f_user, f_prg, f_auth) values ('ADMIN', 'FS070011', 'YYYYYYYYYY');
insert into t_auth (f_user, f_prg, f_auth) values ('ADMIN', 'FS010040', 'YYYYYYYYYY');
insert into t_auth (f_user, f_prg, f_auth) values ('ADMIN', '000001',   'YYYYYYYYYY');
insert into t_auth (f_user, f_prg, f_auth) values ('SALES', 'FS020001', 'YNYNNYNNNN');
insert into t_auth (f_user, f_prg, f_auth) values ('CLERK', 'FS020001', 'YYYYYYYYYY');
insert into t_auth (f_user, f_prg, f_auth) values ('CLERK', 'FS010040', 'YYYYYYNNNN');

-- staff; S01 logs in with password 5678 as user C001
insert into t_sales (f_code, f_name, f_user, f_userpassword) values ('S01', N'張志豪', 'C001', '5678');
insert into t_sales (f_code, f_name, f_user, f_userpassword) values ('S02', N'林醫師', null, null);
insert into t_sales (f_code, f_name, f_user, f_userpassword) values ('S03', N'黃驗光師', null, null);
insert into t_sales (f_code, f_name, f_user, f_userpassword) values ('S04', N'吳技師', null, null);

insert into t_type (f_code, f_name) values ('1', N'一般');
insert into t_type (f_code, f_name) values ('2', N'會員');

-- customers: 王小明 and 王美麗 share 王; 王小明 has a memo, card C0001 with points, and is in two family groups
insert into t_cust (f_peno, f_name, f_sex, f_birt, f_tel, f_mobi, f_cust, f_card, f_memo)
    values ('000000000001', N'王小明', '1', '00790512', '02-23456789', '0912345678', 'A', 'C0001', N'對金屬鏡框過敏，請用板材');
insert into t_cust (f_peno, f_name, f_sex, f_birt, f_tel, f_mobi, f_cust, f_card, f_memo)
    values ('000000000002', N'王美麗', '2', '00820920', '02-23456789', '0922333444', 'A', 'C0002', null);
insert into t_cust (f_peno, f_name, f_sex, f_birt, f_tel, f_mobi, f_cust, f_card, f_memo)
    values ('000000000003', N'陳建國', '1', '00650101', '04-22334455', '0933111222', 'B', '', '');
insert into t_cust (f_peno, f_name, f_sex, f_birt, f_tel, f_mobi, f_cust, f_card, f_memo)
    values ('000000000004', N'林淑芬', '2', '00700707', '04-22334455', '0955666777', 'B', 'C0004', null);
insert into t_cust (f_peno, f_name, f_sex, f_birt, f_tel, f_mobi, f_cust, f_card, f_memo)
    values ('000000000005', N'張家豪', null, '00881111', '07-3456789', '0988777666', 'A', null, null);

insert into t_custpoint (f_card, f_date, f_point, f_memo) values ('C0001', '${TODAY-200}', 120, N'消費累積');
insert into t_custpoint (f_card, f_date, f_point, f_memo) values ('C0001', '${TODAY-10}', 80, N'消費累積');
insert into t_custpoint (f_card, f_date, f_point, f_memo) values ('C0001', '${TODAY-5}', -50, N'點數折抵');

insert into t_custgroup (f_groupid, f_type, f_memo) values ('G001', '0', N'王家');
insert into t_custgroup (f_groupid, f_type, f_memo) values ('G002', '0', N'王小明岳家');
insert into t_custgroup (f_groupid, f_type, f_memo) values ('G003', '1', N'公司同事');
insert into t_custgroup02 (f_groupid, f_peno) values ('G001', '000000000001');
insert into t_custgroup02 (f_groupid, f_peno) values ('G001', '000000000002');
insert into t_custgroup02 (f_groupid, f_peno) values ('G002', '000000000001');
insert into t_custgroup02 (f_groupid, f_peno) values ('G002', '000000000003');
insert into t_custgroup02 (f_groupid, f_peno) values ('G002', '000000000004');
insert into t_custgroup02 (f_groupid, f_peno) values ('G003', '000000000001');
insert into t_custgroup02 (f_groupid, f_peno) values ('G003', '000000000005');

-- items
insert into t_bar (f_scode, f_stock, f_maco, f_bran, f_pric, f_memo, f_sph, f_cyl, f_add)
    values ('F001', 'A', N'亞洲光學', N'RayBan', 5500, N'黑框 52□18', '', '', '');
insert into t_bar (f_scode, f_stock, f_maco, f_bran, f_pric, f_memo, f_sph, f_cyl, f_add)
    values ('P001', 'A', N'博士倫', N'Renu', 350, N'保養液 355ml', '', '', '');
insert into t_bar (f_scode, f_stock, f_maco, f_bran, f_pric, f_memo, f_sph, f_cyl, f_add)
    values ('CL01', 'B', N'嬌生', N'Acuvue', 1200, N'日拋 30片', '-3.00', '', '');
insert into t_costcode (f_costcode, f_maco, f_bran, f_pric) values ('L001', N'依視路', N'Essilor 1.60', 8000);

-- sales of 王小明: R00000000001 (picked up), R00000000002 (lens re-prescription of R1, NOT picked up); 王美麗: R00000000003
insert into t_sell (f_recsqno, f_comp, f_rec, f_kind, f_date, f_date02, f_amon, f_amon02, f_amon03, f_amon04, f_code01, f_code02, f_code03, f_mark01, f_type)
    values ('R00000000001', '01', 'A0001', '1', '${TODAY-200}', '${TODAY-193}', 12000, 12000, 12500, 500, 'S01', 'S03', 'S02', 1, '1');
insert into t_sell (f_recsqno, f_comp, f_rec, f_kind, f_date, f_date02, f_amon, f_amon02, f_amon03, f_amon04, f_code01, f_code02, f_code03, f_mark01, f_type)
    values ('R00000000002', '01', 'A0002', '3', '${TODAY-10}', '${TODAY+3}', 3000, 1000, 3000, 0, 'S01', 'S03', null, 0, '2');
insert into t_sell (f_recsqno, f_comp, f_rec, f_kind, f_date, f_date02, f_amon, f_amon02, f_amon03, f_amon04, f_code01, f_code02, f_code03, f_mark01, f_type)
    values ('R00000000003', '01', 'A0003', '1', '${TODAY-40}', '${TODAY-35}', 6500, 6500, 6500, 0, 'S01', 'S03', null, 1, '1');
insert into t_cross (f_peno, f_recsqno, f_kind) values ('000000000001', 'R00000000001', '1');
insert into t_cross (f_peno, f_recsqno, f_kind) values ('000000000001', 'R00000000002', '1');
insert into t_cross (f_peno, f_recsqno, f_kind) values ('000000000002', 'R00000000003', '1');
insert into t_cross (f_peno, f_recsqno, f_kind) values ('000000000001', 'O00000000001', '1');

insert into t_sell02 (f_recsqno, f_secno, f_stock, f_btype, f_scode, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('R00000000001', '1', 'A', 0, 'F001', N'RayBan 黑框', '', '', '', '', '', 5000);
insert into t_sell02 (f_recsqno, f_secno, f_stock, f_btype, f_scode, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('R00000000001', '2', 'A', 1, '', N'依視路 1.60 鏡片', 'R', '-2.00', '-0.50', '180', '', 3500);
insert into t_sell02 (f_recsqno, f_secno, f_stock, f_btype, f_scode, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('R00000000001', '3', 'A', 1, '', N'依視路 1.60 鏡片', 'L', '-2.25', '-0.75', '170', '', 3500);
insert into t_sell02 (f_recsqno, f_secno, f_stock, f_btype, f_scode, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('R00000000002', '1', null, 1, '', N'依視路 1.60 鏡片 換處方', 'R', '-2.50', '-0.50', '180', '', 3000);
insert into t_sell02 (f_recsqno, f_secno, f_stock, f_btype, f_scode, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('R00000000003', '1', 'B', 1, 'CL01', N'Acuvue 日拋', '', '-3.00', '', '', '', 6500);
insert into t_sell03 (f_recsqno, f_secno, f_recsqno02) values ('R00000000002', '1', 'R00000000001');
insert into t_sell06 (f_recsqno, f_secno, f_costcode) values ('R00000000001', '2', 'L001');
insert into t_sell06 (f_recsqno, f_secno, f_costcode) values ('R00000000001', '3', 'L001');
insert into t_sell06 (f_recsqno, f_secno, f_costcode) values ('R00000000002', '1', 'L001');
insert into t_take (f_recsqno, f_kind, f_date, f_code01, f_code02) values ('R00000000001', '1', '${TODAY-190}', 'S04', 'S03');
insert into t_take (f_recsqno, f_kind, f_date, f_code01, f_code02) values ('R00000000003', '1', '${TODAY-35}', 'S04', 'S03');

-- prescriptions
insert into t_cust02 (f_recsqno, f_bfsphr, f_bfsphl, f_bfcylr, f_bfcyll, f_bfaxr, f_bfaxl, f_bfpdr, f_bfpdl, f_bfpd, f_bfvar, f_bfval, f_memo01, f_memo07)
    values ('R00000000001', '-2.00', '-2.25', '-0.50', '-0.75', '180', '170', '32', '31', '63', '1.0', '1.0', N'初次配鏡', '');
insert into t_cust02 (f_recsqno, f_bfsphr, f_bfsphl, f_bfcylr, f_bfcyll, f_bfaxr, f_bfaxl, f_bfpdr, f_bfpdl, f_bfpd, f_bnaddr, f_bnaddl, f_memo01, f_memo07)
    values ('R00000000002', '-2.50', '-2.25', '-0.50', '-0.75', '180', '170', '32', '31', '63', '+1.00', '+1.00', N'右眼度數加深', N'請於週六前取件');
insert into t_cust02 (f_recsqno, f_cosphr, f_cosphl, f_cnbcr, f_cnbcl, f_memo07)
    values ('R00000000003', '-3.00', '-3.00', '8.5', '8.5', '');

-- old-system sale of 王小明
insert into t_osell (f_recsqno, f_comp, f_rec, f_date, f_amon, f_amon02, f_code01, f_code02, f_code03)
    values ('O00000000001', '01', 'OLD0001', '${TODAY-3000}', 8000, 8000, 'S01', 'S03', 'S02');
insert into t_osell02 (f_recsqno, f_secno, f_stock, f_maco, f_bran, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_pric, f_sale, f_memo)
    values ('O00000000001', '1', 'A', N'亞洲光學', N'Nikon', N'鈦金屬鏡框', '', '', '', '', '', 4500, 4000, N'舊系統');
insert into t_osell02 (f_recsqno, f_secno, f_stock, f_maco, f_bran, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_pric, f_sale, f_memo)
    values ('O00000000001', '2', 'A', N'依視路', N'Essilor', N'1.56 鏡片', 'R', '-1.75', '-0.50', '180', '', 4000, 4000, '');

-- retail sales of 王小明: two within the last year, one older (not shown)
insert into t_subsell (f_subsell, f_comp, f_peno, f_date, f_amon, f_amon02, f_amon03, f_type)
    values ('SS0000000001', '01', '000000000001', '${TODAY-20}', 1550, 1550, 1550, '1');
insert into t_subsell (f_subsell, f_comp, f_peno, f_date, f_amon, f_amon02, f_amon03, f_type)
    values ('SS0000000002', '02', '000000000001', '${TODAY-100}', 350, 350, 350, '2');
insert into t_subsell (f_subsell, f_comp, f_peno, f_date, f_amon, f_amon02, f_amon03, f_type)
    values ('SS0000000003', '01', '000000000001', '${TODAY-400}', 700, 700, 700, '1');
insert into t_subsell02 (f_subsell, f_secno, f_kind, f_scode, f_stock, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('SS0000000001', '1', '1', 'P001', 'A', N'Renu 保養液', '', '', '', '', '', 350);
insert into t_subsell02 (f_subsell, f_secno, f_kind, f_scode, f_stock, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('SS0000000001', '2', '2', '', 'B', N'Acuvue 日拋', 'R', '', '', '', '', 1200);
insert into t_subsell02 (f_subsell, f_secno, f_kind, f_scode, f_stock, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('SS0000000002', '1', '1', 'P001', 'A', N'Renu 保養液', '', '', '', '', '', 350);
insert into t_subsell02 (f_subsell, f_secno, f_kind, f_scode, f_stock, f_prod, f_diff, f_sph, f_cyl, f_ax, f_add, f_sale02)
    values ('SS0000000003', '1', '1', 'P001', 'A', N'Renu 保養液', '', '', '', '', '', 700);
insert into t_subsell04 (f_subsell, f_secno, f_scode) values ('SS0000000001', '2', 'CL01');
insert into t_subsell07 (f_subsell, f_code01) values ('SS0000000001', 'S01');
insert into t_subsell07 (f_subsell, f_code01) values ('SS0000000002', 'S01');

-- card terminals and today's sell orders of company 01 (SO001-SO003 not linked to a sale yet, SO004 linked to A0002)
insert into t_edc (f_hostid, f_hostname, f_trstype) values ('H01', N'聯合信用卡中心', '1');
insert into t_edc (f_hostid, f_hostname, f_trstype) values ('H02', N'悠遊卡', '2');
insert into t_sellorder values ('01', 'SO001', '${TODAY}', '${TODAY}', '000000000001', 5000, 2000, 2000, 0, 0, 0, 0, '', 'AB12345678', 0,
    N'訂金', '', '', '', '', 1, '', 0, 0, 0, 0, 0, 'S01', '', '', 0, 'ORD0001', '${TODAY}101500');
insert into t_sellorder values ('01', 'SO002', '${TODAY}', '${TODAY}', '000000000002', 8000, 8000, 8000, 200, 200, 0, 1, '4311-XXXX-XXXX-1234', 'AB12345679', 0,
    N'刷卡付清', '', 'H01', '000123', 'A12345', 1, 'e3b0c442', 0, 0, 0, 0, 0, 'S01', '', '', 0, 'ORD0002', '${TODAY}113000');
insert into t_sellorder values ('01', 'SO003', '${TODAY}', '${TODAY}', '000000000004', 12000, 12000, 12000, 0, 0, 0, 1, '5520-XXXX-XXXX-9876', 'AB12345680', 0,
    N'分期付款', '', 'H01', '000124', 'B22222', 1, 'a1b2c3d4', 1, 6, 2000, 2000, 120, 'S01', '', '', 0, 'ORD0003', '${TODAY}140500');
insert into t_sellorder values ('01', 'A0002', '${TODAY}', '${TODAY}', '000000000001', 3000, 1000, 1000, 0, 0, 1000, 1, 'EZ-0001', 'AB12345681', 1,
    N'儲值金付款', '', 'H02', '000125', 'C33333', 1, 'ffee0011', 0, 0, 0, 0, 0, 'S01', '', '', 1, 'ORD0004', '${TODAY}153000');

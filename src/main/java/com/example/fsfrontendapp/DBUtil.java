/*
 * Runs SQL Server queries over the jTDS JDBC driver on background threads and hands back a single
 * result object. Each public query method first resets the shared fields _result and
 * _isDBQueryDone, then starts a thread. That thread opens a new connection, stores either a value
 * or an "Error:" string in _result, closes the connection and only then sets the done flag.
 * Callers must call one query method, then WaitToDone, then getResult, and must not start a second
 * query before the first is done, because all queries share the connection and _result fields.
 */
package com.example.fsfrontendapp;

import android.os.Handler;
import android.os.Message;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBUtil {

	/**
	 * Written by each worker thread and cleared by CloseConnection; WaitToDone also reads it from
	 * the caller's thread, so it may hold a connection from another thread.
	 */
	private Connection connection=null;
	private String _serverip;
	private String _dbname;
	private String _dbuseraccount;
	private String _dbuserpassword;
	private int status;
	/**
	 * Holds the outcome of the latest query. It is a String, Boolean or List on success, or a
	 * String starting with "Error:" on failure; it stays null until the worker thread writes it.
	 */
	private volatile Object _result;
	private String _url;
	private Handler dbHandler;
	/**
	 * Replaced with a new list at the start of every FindUserAuthority call, so a list already
	 * returned through getResult is not refilled by a later call.
	 */
	private List<AuthorityStruct> authoritys=new ArrayList<AuthorityStruct>();
	private static String _tel;
	private static String _name;
	private static String _peno;
	private static String _card;
	private static String _birth;
	private static String _rec;
	private static String _cust;
	/**
	 * Set to true only by DBUtilServerConnect after a connection opens; every other query method
	 * resets it to false.
	 */
	private volatile boolean _isConnectOK;
	/**
	 * Completion flag polled by WaitToDone. Each worker sets it as its last step, after the
	 * connection is closed, so seeing true means both _result and the connection are final.
	 */
	private volatile Boolean _isDBQueryDone = false;
	private static String _dateType="C";
	private static Boolean _isServerConnectOK=false;
	
	/**
	 * One row of per-program permissions for a user, built by FindUserAuthority. The flags from
	 * execute to costamount come from single character positions of t_auth.f_auth; the rest come
	 * from t_user columns.
	 */
	public final class AuthorityStruct {
		public String f_prg;
		public boolean f_execute;
		public boolean f_add;
		public boolean f_inquire;
		public boolean f_update;
		public boolean f_delete;
		public boolean f_print;
		public boolean f_cash;
		public boolean f_cashamount;
		public boolean f_cost;
		public boolean f_costamount;
		public boolean f_check;
		public boolean f_uncheck;
		public boolean f_mifare;
		public String f_accesslabel;
		public boolean f_salespassword;
		public AuthorityStruct (String prg, boolean execute,boolean add,boolean inquire,boolean update,boolean delete,boolean print,
								boolean cash,boolean cashamount,boolean cost,boolean costamount,boolean check,boolean uncheck,
								boolean mifare,String accesslabel,boolean salespassword) {
			this.f_prg = prg;
			this.f_execute = execute;
			this.f_add = add;
			this.f_inquire = inquire;
			this.f_update = update;
			this.f_delete = delete;
			this.f_print = print;
			this.f_cash = cash;
			this.f_cashamount = cashamount;
			this.f_cost = cost;
			this.f_costamount = costamount;
			this.f_check = check;
			this.f_uncheck = uncheck;
			this.f_mifare = mifare;
			this.f_accesslabel = accesslabel;
			this.f_salespassword = salespassword;
		}
	}

	/**
	 * Builds the jTDS URL for port 1433 with loginTimeout=10, so a connection attempt fails after
	 * about 10 seconds. That fits inside the roughly 10 second wait in WaitToDone.
	 */
	public DBUtil(String serverip,String dbname,String dbuseraccount,String dbuserpassword) {
		_serverip=serverip;
		_dbname=dbname;
		_dbuseraccount=dbuseraccount;
		_dbuserpassword=dbuserpassword;
		_url="jdbc:jtds:sqlserver://"+
				_serverip+":1433;DatabaseName="+
				_dbname+";useunicode=true;characterEncoding=UTF-8;loginTimeout=10";
	}
	
	/**
	 * Tests that the server can be reached. It posts CONNECT_SUCCESS_SERVERLINK or
	 * CONNECT_FAULT_SERVERLINK to MainActivity's handler and closes the connection again right
	 * away, so later queries each open their own.
	 */
	public void DBUtilServerConnect() {
		_isConnectOK=false;
		_result=null;
		_isDBQueryDone=false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					try {
						// Loads the driver class so that DriverManager can resolve the jdbc:jtds
						// URL; if the class is missing, the ClassNotFoundException branch reports
						// it.
						Class.forName("net.sourceforge.jtds.jdbc.Driver");
						connection=DriverManager.getConnection(_url,_dbuseraccount,_dbuserpassword);
						if (connection!=null) {
							_isConnectOK=true;
							_result="Success Connected Server!";
							Message dbMessage = new Message();
							dbMessage.what = VariableMain.CONNECT_SUCCESS_SERVERLINK;
							MainActivity.mainActivityHandler.sendMessage(dbMessage);
						} else {
							// A null connection is turned into an SQLException so it goes through
							// the same failure message and handler notification as a real
							// connection error.
							throw new SQLException();
						}
					} catch (ClassNotFoundException e) {
						_result="Error:無法取得網路連接介面..."+e;
						Message dbMessage = new Message();
						dbMessage.what = VariableMain.CONNECT_FAULT_SERVERLINK;
						MainActivity.mainActivityHandler.sendMessage(dbMessage);
					} catch (SQLException e) {
						_result="Error:無法連接資料庫..."+e;
						Message dbMessage = new Message();
						dbMessage.what = VariableMain.CONNECT_FAULT_SERVERLINK;
						MainActivity.mainActivityHandler.sendMessage(dbMessage);
					}
				} catch (Exception e) {
					_result="Error:其他錯誤..."+e;
					Message dbMessage = new Message();
					dbMessage.what = VariableMain.CONNECT_FAULT_SERVERLINK;
					MainActivity.mainActivityHandler.sendMessage(dbMessage);
				}
				// Closing before the done flag is set means WaitToDone never returns while this
				// thread still holds an open connection.
				CloseConnection();
				_isDBQueryDone=true;
			}
		}).start();
	}
	
	//取得系統日期類型
	public void SysDateType() {				
		// Reads the system date type from t_sys into _result as a trimmed String.
		_isConnectOK=false;
		_result=null;
		_isDBQueryDone=false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					try {
						Class.forName("net.sourceforge.jtds.jdbc.Driver");
						connection=DriverManager.getConnection(_url,_dbuseraccount,_dbuserpassword);
						if (connection!=null) {
							Statement statement = connection.createStatement();
							// A NULL f_datetype becomes 'C', the same default as the static
							// _dateType field.
							String executeText="select (case when t_sys.f_datetype is null then 'C' else rtrim(t_sys.f_datetype) end) as f_datetype from t_sys";
							ResultSet resultSet = statement.executeQuery(executeText);		//執行SQL指令查詢
							// isBeforeFirst is false only when the query returned no rows, and
							// that case becomes the "Error:" message. If t_sys has several rows,
							// the loop leaves the last row's value in _result.
							if (resultSet.isBeforeFirst()) {               
								while (resultSet.next()) {         
									_result = resultSet.getString("f_datetype").trim();
								}
							} else {
								_result="Error:查無資料，請重新輸入...";
							}
						} else {
							throw new SQLException();
						}
					} catch (ClassNotFoundException e) {
						_result="Error:無法取得網路連接介面..."+e;
					} catch (SQLException e) {
						_result="Error:無法連接資料庫..."+e;
					}
				} catch (Exception e) {
					_result="Error:其他錯誤..."+e;
				}
				CloseConnection();
				_isDBQueryDone=true;
			}
		}).start();
	}
	
	//依公司代號查詢公司名稱
	public void FindCompName(String comp) {
		// Looks up the company name for a company code and stores it as a trimmed String. A
		// matching row with a NULL name yields an empty string rather than an error.
		_isConnectOK=false;
		_result=null;
		_isDBQueryDone=false;
		final String compid=comp;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					try {
						Class.forName("net.sourceforge.jtds.jdbc.Driver");
						connection=DriverManager.getConnection(_url,_dbuseraccount,_dbuserpassword);
						if (connection!=null) {
							String executeText="select (case when t_comp.f_name is null then '' else rtrim(t_comp.f_name) end) as f_compname "+
											   " from t_comp with (nolock)"+
											   " where t_comp.f_comp = ?";
							PreparedStatement statement = connection.prepareStatement(executeText);
							// The code is trimmed before binding, so " A01 " matches the row with
							// f_comp 'A01'.
							statement.setString(1, compid.trim());
							ResultSet resultSet = statement.executeQuery();		//執行SQL指令查詢
							if (resultSet.isBeforeFirst()) {               
								while (resultSet.next()) {         
									_result = resultSet.getString("f_compname").trim();
								}
							} else {
								_result="Error:查無資料，請重新輸入...";
							}
						} else {
							throw new SQLException();
						}
					} catch (ClassNotFoundException e) {
						_result="Error:無法取得網路連接介面..."+e;
					} catch (SQLException e) {
						_result="Error:無法連接資料庫..."+e;
					}
				} catch (Exception e) {
					_result="Error:其他錯誤..."+e;  
				}
				CloseConnection();
				_isDBQueryDone=true;
			}
		}).start();
	}
	
	//取得系統 f_isoldest 設定
	public void SysIsOldest() {				
		// Reads t_sys.f_isoldest into _result as a Boolean.
		_isConnectOK=false;
		_result=null;
		_isDBQueryDone=false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					try {
						Class.forName("net.sourceforge.jtds.jdbc.Driver");
						connection=DriverManager.getConnection(_url,_dbuseraccount,_dbuserpassword);
						if (connection!=null) {
							Statement statement = connection.createStatement();
							// A NULL f_isoldest is cast to bit 1, so getBoolean returns true for
							// it.
							String executeText="select (case when t_sys.f_isoldest is null then cast(1 as bit) else t_sys.f_isoldest end) as f_isoldest from t_sys";
							ResultSet resultSet = statement.executeQuery(executeText);		//執行SQL指令查詢
							if (resultSet.isBeforeFirst()) {               
								while (resultSet.next()) {         
									_result = resultSet.getBoolean("f_isoldest");
								}
							} else {
								_result="Error:查無資料，請重新輸入...";
							}
						} else {
							throw new SQLException();
						}
					} catch (ClassNotFoundException e) {
						_result="Error:無法取得網路連接介面..."+e;
					} catch (SQLException e) {
						_result="Error:無法連接資料庫..."+e;
					}
				} catch (Exception e) {
					_result="Error:其他錯誤..."+e;
				}
				CloseConnection();
				_isDBQueryDone=true;
			}
		}).start();
	}

	//注意SQL執行緒一定要等做完才能下一個SQL命令
	public boolean WaitToDone() {
		// Blocks the calling thread until the worker sets _isDBQueryDone or the time runs out, and
		// returns whether it finished. It must not run on the UI thread, because it sleeps there.
		int quitTime=0;
		boolean returnValue=false;
		// quitTime counts from 0 up to 100 inclusive with a 100 ms sleep each time, which gives at
		// most 101 sleeps, about 10.1 seconds.
		while(!CheckDBQuery()&&quitTime<=100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			quitTime=quitTime+1;
		}
		returnValue=CheckDBQuery();
		// On timeout the worker thread may still write _result later, so getResult can change
		// after this method returns false.
		if (!returnValue)
			_result="Error:資料庫回應逾時...";
		// The field is copied to a local first because the worker thread may set it to null at any
		// moment; the copy keeps the null check and the close on the same object.
		Connection currentConnection=connection;
		if (currentConnection!=null) {
			try {
				currentConnection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	
	private boolean CheckDBQuery() {
		return _isDBQueryDone;
	}

	/**
	 * Sets the field to null after closing, so a later close from WaitToDone has nothing left to
	 * act on.
	 */
	private void CloseConnection() {
		if (connection!=null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		connection=null;
	}
	
	//使用者代號登入
	public void UserLogin(String userid,String userpassword){
		// Logs a user in and sets VariableMain.userName and userAuthorityCode on success, with
		// _result "User Login Success!". It tries the built-in SYSADMIN account, then t_user, then
		// t_sales, in that order.
		_isConnectOK=false;
		_result=null;
		_isDBQueryDone=false;
		final String user=userid;
		final String password=userpassword;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					try {
						Class.forName("net.sourceforge.jtds.jdbc.Driver");
						connection=DriverManager.getConnection(_url,_dbuseraccount,_dbuserpassword);
						if (connection!=null) {
							//內建管理帳號直接登入，密碼取自設定 sysAdminPassword (未設定即不可登入)
							if (user.equals("SYSADMIN")&&password.equals(VariableMain.sharedPreferences.getString("sysAdminPassword", null))) {
								VariableMain.userName="SYSADMIN";
								VariableMain.userAuthorityCode="SYSADMIN";
								_result="User Login Success!";
							} else {
								// Matches the user code and password against t_user. Both values
								// were trimmed before binding, so trailing spaces typed by the
								// user are ignored.
								String executeText="select (case when t_user.f_code is null then '' else rtrim(t_user.f_code) end) as f_code,(case when t_user.f_name is null then '' else rtrim(t_user.f_name) end) as f_name from t_user where t_user.f_code = ? and t_user.f_pasw = ?";
								PreparedStatement statement = connection.prepareStatement(executeText);
								statement.setString(1, user.trim());
								statement.setString(2, password.trim());
								ResultSet resultSet = statement.executeQuery();		//執行SQL指令查詢
								if (resultSet.isBeforeFirst()) {  
									while (resultSet.next()) {         
										VariableMain.userName = resultSet.getString("f_name").trim();
										VariableMain.userAuthorityCode = resultSet.getString("f_code").trim();
										_result="User Login Success!";
									}
								} else {
									// Runs only when no t_user row matched. It accepts a sales
									// code and its f_userpassword, but only when that sales row is
									// linked to a user through a non-blank t_sales.f_user. The
									// authority code stored is the linked user's f_code, and the
									// display name is the salesperson's name.
									String executeText1="select (case when t_user.f_code is null then '' else rtrim(t_user.f_code) end) as f_code,(case when t_sales.f_name is null then '' else rtrim(t_sales.f_name) end) as f_name from t_sales,t_user where t_sales.f_code = ? and (case when t_sales.f_userpassword is null then '' else rtrim(t_sales.f_userpassword) end) = ? and t_sales.f_user is not null and rtrim(t_sales.f_user) <> '' and t_sales.f_user = t_user.f_code";
									PreparedStatement statement1 = connection.prepareStatement(executeText1);
									statement1.setString(1, user.trim());
									statement1.setString(2, password.trim());
									ResultSet resultSet1 = statement1.executeQuery();		//執行SQL指令查詢
									if (resultSet1.isBeforeFirst()) {  
										while (resultSet1.next()) {         
											VariableMain.userName = resultSet1.getString("f_name").trim();
											VariableMain.userAuthorityCode = resultSet1.getString("f_code").trim();
											_result="User Login Success!";
										}
									} else {
										_result="Error:查無資料，請重新輸入...";
									}
								}
							}
						} else {
							throw new SQLException();
						}
					} catch (ClassNotFoundException e) {
						_result="Error:無法取得網路連接介面..."+e;
					} catch (SQLException e) {
						_result="Error:無法連接資料庫..."+e;
					}
				} catch (Exception e) {
					_result="Error:其他錯誤..."+e;  
				}
				CloseConnection();
				_isDBQueryDone=true;
			}
		}).start();
	}
	
	//取得使用者權限
	public void FindUserAuthority(String user) {
		// Loads every program permission row for a user into a new list and stores that list in
		// _result.
		_isConnectOK=false;
		_result=null;
		_isDBQueryDone=false;
		final String userName=user;
		authoritys=new ArrayList<AuthorityStruct>();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					try {
						Class.forName("net.sourceforge.jtds.jdbc.Driver");
						connection=DriverManager.getConnection(_url,_dbuseraccount,_dbuserpassword);
						if (connection!=null) {
							// Each flag reads one character of f_auth, and 'Y' means granted. For
							// example, f_auth 'YYN' gives execute and add true and inquire false.
							// Positions beyond the string's length yield an empty substring, which
							// becomes 0. A user with no t_auth rows still returns one row through
							// the left join, with an empty f_prg and all ten f_auth flags false.
							String executeText="select (case when t_auth.f_prg is null then '' else rtrim(t_auth.f_prg) end) as f_prg,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,1,1) = 'Y' then 1 else 0 end) as f_execute,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,2,1) = 'Y' then 1 else 0 end) as f_add,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,3,1) = 'Y' then 1 else 0 end) as f_inquire,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,4,1) = 'Y' then 1 else 0 end) as f_update,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,5,1) = 'Y' then 1 else 0 end) as f_delete,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,6,1) = 'Y' then 1 else 0 end) as f_print,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,7,1) = 'Y' then 1 else 0 end) as f_cash,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,8,1) = 'Y' then 1 else 0 end) as f_cashamount,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,9,1) = 'Y' then 1 else 0 end) as f_cost,"+
												 "(case when t_auth.f_auth is null then 0 when substring(t_auth.f_auth,10,1) = 'Y' then 1 else 0 end) as f_costamount,"+
												 "(case when t_user.f_check is null then 0 else t_user.f_check end) as f_check,"+
												 "(case when t_user.f_uncheck is null then 0 else t_user.f_uncheck end) as f_uncheck,"+
												 "(case when t_user.f_mifare is null then 0 else t_user.f_mifare end) as f_mifare,"+
												 "(case when t_user.f_accesslabel is null then '9' else rtrim(t_user.f_accesslabel) end) as f_accesslabel,"+
												 "(case when t_user.f_salespassword is null then 0 else t_user.f_salespassword end) as f_salespassword"+
												 " from t_user"+
												 " left join t_auth"+
												 " on t_user.f_user = t_auth.f_user"+
												 " where t_user.f_code = ?";
							PreparedStatement statement = connection.prepareStatement(executeText);
							statement.setString(1, userName.trim());
							ResultSet resultSet = statement.executeQuery();		//執行SQL指令查詢
							if (resultSet.isBeforeFirst()) {  
								while (resultSet.next()) {         
									AuthorityStruct authority = new AuthorityStruct (resultSet.getString("f_prg").trim(),resultSet.getBoolean("f_execute"),
																			   resultSet.getBoolean("f_add"),resultSet.getBoolean("f_inquire"),
																			   resultSet.getBoolean("f_update"),resultSet.getBoolean("f_delete"),
																			   resultSet.getBoolean("f_print"),resultSet.getBoolean("f_cash"),
																			   resultSet.getBoolean("f_cashamount"),resultSet.getBoolean("f_cost"),
																			   resultSet.getBoolean("f_costamount"),resultSet.getBoolean("f_check"),
																			   resultSet.getBoolean("f_uncheck"),resultSet.getBoolean("f_mifare"),
																			   resultSet.getString("f_accesslabel"),resultSet.getBoolean("f_salespassword"));
									authoritys.add(authority);
								}
							} else {
								_result="Error:查無資料，請重新輸入...";
							}
							// This assignment replaces the "Error:" text set just above, so on
							// success _result is always the list, even when it is empty.
							_result=authoritys;
						} else {
							throw new SQLException();
						}
					} catch (ClassNotFoundException e) {
						_result="Error:無法取得網路連接介面..."+e;
					} catch (SQLException e) {
						_result="Error:無法連接資料庫..."+e;
					}
				} catch (Exception e) {
					_result="Error:其他錯誤..."+e;  
				}
				CloseConnection();
				_isDBQueryDone=true;
			}
		}).start();
	}
	
	//依查詢結果的 f_count 判斷資料是否存在
	public void HaveExistData(String sql) {
		// Runs caller-supplied SQL whose result must have an integer column named f_count. It
		// stores Boolean true when the count is positive, and an "Error:" string otherwise.
		_isConnectOK=false;
		_result=null;
		_isDBQueryDone=false;
		final String sqlText=sql;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					try {
						Class.forName("net.sourceforge.jtds.jdbc.Driver");
						connection=DriverManager.getConnection(_url,_dbuseraccount,_dbuserpassword);
						if (connection!=null) {
							String executeText=sqlText;
							Statement statement = connection.createStatement();
							ResultSet resultSet = statement.executeQuery(executeText);		//執行SQL指令查詢
							if (resultSet.isBeforeFirst()) {  
								int i=0;
								while (resultSet.next()) {         
									// Only the last row's count is kept. For example, rows with 3
									// and then 0 give i = 0, which is reported as no data.
									i=resultSet.getInt("f_count");
								}
								if (i>0) {
									_result=true;
								} else {
									_result="Error:查無資料，請重新輸入...";
								}
							} else {
								_result="Error:查無資料，請重新輸入...";
							}
						} else {
							throw new SQLException();
						}
					} catch (ClassNotFoundException e) {
						_result="Error:無法取得網路連接介面..."+e;
					} catch (SQLException e) {
						_result="Error:無法連接資料庫..."+e;
					}
				} catch (Exception e) {
					_result="Error:其他錯誤..."+e;  
				}
				CloseConnection();
				_isDBQueryDone=true;
			}
		}).start();
	}
	

	public int getStatus(){
		return status;
	}
	/**
	 * Returns true only after a successful DBUtilServerConnect and before any other query method
	 * resets the flag.
	 */
	public Boolean isServerConnectOK() {
		return _isConnectOK;
	}
	public String getServerIP() {
		return _serverip;
	}
	public String getDBName() {
		return _dbname;
	}
	public String getDBUserAccount() {
		return _dbuseraccount;
	}	
	public String getDBUserPassword() {
		return _dbuserpassword;
	}
	/**
	 * The type depends on which query ran last, so callers check for a String that starts with
	 * "Error:" before casting. The value is only final once WaitToDone has returned true.
	 */
	public Object getResult() {
		return _result;
	}
}

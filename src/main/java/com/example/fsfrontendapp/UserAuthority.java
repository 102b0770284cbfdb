/*
 * Loads the current user's permission rows from the database and answers whether the user may
 * perform a given action in a given program. The constructor loads rows only when the global
 * authority code is set. CanDoTheAction grants everything to the code "FRAMESOFT" and applies
 * fixed rules to program "000001". For any other program it looks up the row for that program and
 * returns the flag matching the requested action.
 */
package com.example.fsfrontendapp;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class UserAuthority
{
  private DBUtil db;
  private Context _context;
  /**
   * Kept parallel: entry i of listProgramID is the f_prg of entry i of authoritys, so an index
   * found in one is used on the other.
   */
  private List<DBUtil.AuthorityStruct> authoritys = new ArrayList<DBUtil.AuthorityStruct>();
  private List<String> listProgramID = new ArrayList<String>();

  public enum Authority
  {
    Execute, Add, Inquire, Update, Delete,
    Print, Cash, CashAmount, Cost, CostAmount,
    Check, UnCheck, Mifare, SalesPassword
  }

  public UserAuthority(Context context)
  {
    _context = context;
    // With a null or empty authority code nothing is loaded, both lists stay empty, and
    // CanDoTheAction then grants only program "000001" Execute and Inquire.
    if (VariableMain.userAuthorityCode != null && !VariableMain.userAuthorityCode.isEmpty())
      SetUserAuthority();
  }

  public boolean SetUserAuthority()
  {
    // The code "FRAMESOFT" skips the database query entirely; CanDoTheAction grants that code
    // everything.
    if (!VariableMain.userAuthorityCode.equals("FRAMESOFT"))
    {
      db = new DBUtil(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword);
      db.FindUserAuthority(VariableMain.userAuthorityCode);
      db.WaitToDone();
      if (db.getResult() != null && !db.getResult().toString().trim().equals("") &&
              !(db.getResult().toString().length() >= 5 && db.getResult().toString().substring(0, 5).equals("Error")))
      {
        authoritys.clear();
        listProgramID.clear();
        // The list is replaced by the DBUtil result object itself, so the IDs are rebuilt from it
        // in the same order.
        authoritys = (List<DBUtil.AuthorityStruct>)db.getResult();
        if (authoritys.size() > 0)
        {
          for (int i = 0; i < authoritys.size(); i++)
          {
            listProgramID.add(authoritys.get(i).f_prg);
          }
        }
        else
          Toast.makeText(_context, "無使用者權限！", Toast.LENGTH_SHORT).show();
      }
      else
        Toast.makeText(_context, (String)db.getResult(), Toast.LENGTH_SHORT).show();
    }
    // Returns true whether rows were loaded, none were found, or the query failed; failures only
    // show a toast.
    return true;
  }

  // 檢查使用者對指定程式是否具有該權限
  public boolean CanDoTheAction(String programID, Authority authority)
  {
    boolean boolResult = true;
    // Null-tolerant comparison, so an unset code falls through to the rules below.
    if ("FRAMESOFT".equals(VariableMain.userAuthorityCode))
      return true;
    // Program "000001" uses only the first row's f_accesslabel, compared as a string. Execute and
    // Inquire keep the default true, Update and the other actions are denied, and Add is allowed
    // for labels "0" to "3" ("2" passes, "4" fails).
    if (programID.equals("000001"))
    {
      switch (authority)
      {
        case Execute:
          break;

        case Inquire:
          break;

        case Add:
          if (!authoritys.isEmpty() && authoritys.get(0).f_accesslabel.compareTo("3") <= 0)
            boolResult = true;
          else
            boolResult = false;
          break;

        case Delete:
          // Delete on program "000001" is allowed only when the first row's label is exactly "0".
          if (!authoritys.isEmpty() && authoritys.get(0).f_accesslabel.compareTo("0") == 0)
            boolResult = true;
          else
            boolResult = false;
          break;

        default:
          boolResult = false;
          break;
      }
    }
    else
    {
      // A program with no loaded row gets false for every action.
      int i = listProgramID.indexOf(programID);
      if (i != -1)
      {
        switch (authority)
        {
          case Execute:
            boolResult = authoritys.get(i).f_execute;
            break;

          case Add:
            boolResult = authoritys.get(i).f_add;
            break;

          case Inquire:
            boolResult =  authoritys.get(i).f_inquire;
            break;

          case Update:
            boolResult = authoritys.get(i).f_update;
            break;

          case Delete:
            boolResult = authoritys.get(i).f_delete;
            break;

          case Print:
            boolResult = authoritys.get(i).f_print;
            break;

          case Cash:
            boolResult = authoritys.get(i).f_cash;
            break;

          case CashAmount:
            boolResult = authoritys.get(i).f_cashamount;
            break;

          case Cost:
            boolResult = authoritys.get(i).f_cost;
            break;

          case CostAmount:
            boolResult = authoritys.get(i).f_costamount;
            break;

          case Check:
            boolResult = authoritys.get(i).f_check;
            break;

          case UnCheck:
            boolResult = authoritys.get(i).f_uncheck;
            break;

          case Mifare:
            boolResult = authoritys.get(i).f_mifare;
            break;

          case SalesPassword:
            boolResult = authoritys.get(i).f_salespassword;
            break;
        }
      }
      else
        boolResult = false;
    }
    return boolResult;
  }

}

/*
 * Shows one customer's header data and sales history, and prints the selected sale as a PDF. When
 * the view is created with a customer number, four independent database queries start. One fills
 * the header views and the saved query history. The other three post their JSON through the child
 * fragment manager to the five tab pages. Static fields share the customer number, context,
 * navigation widgets and PDF path between callbacks, other classes and the print adapter. Printing
 * reads the selection from InquireCustSellListFragment, builds the file with iText, then streams
 * it to the Android print framework.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.fsfrontendapp.DBEventListener;
import com.example.fsfrontendapp.DBQueryAsyncTask;
import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.BorderRadius;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.itextpdf.layout.renderer.CellRenderer;
import com.itextpdf.layout.renderer.DrawContext;
import com.itextpdf.layout.renderer.IRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle order matters here. onAttach stores the context that every toast, query task and
 * print call uses. onCreate reads the customer number and asks for an options menu. onCreateView
 * builds the views and starts the queries. onStart then records this screen as current, and may
 * leave at once if nobody is logged in or the user lacks the execute right.
 */
public class InquireCustFragment extends Fragment  {


    private static final String PENO = "PENO";
    /**
     * Static, so every instance of this fragment shares the customer number, and the value
     * outlives the fragment. A later fragment created with arguments overwrites it for all. The
     * group action sends this value to MainActivity. It stays null when no fragment was ever given
     * arguments, and then onCreateView starts no query.
     */
    private static String mpeno;

    /**
     * Static copy of the attached context, set in onAttach. The query tasks, toasts, PrintManager
     * lookup and print adapter all read it. Code run before the first onAttach would see null, and
     * after a new attach every instance uses the newest host.
     */
    private static Context context;

    /**
     * Program code checked against the user's rights in onStart. The user must hold the Execute
     * right for this code, or the screen backs out.
     */
    public static String _thisProgramID = "FS020001";

    private MenuItem itemReset;
    private MenuItem itemHome;
    private MenuItem itemHistory;
    private MenuItem itemPrint;
    private MenuItem itemGroup;

    /**
     * These navigation widgets are public and static, so other classes can reach them through the
     * class name without a reference to this fragment. Each onCreateView replaces them with the
     * views of the newest layout, so an older layout's widgets are no longer reachable this way.
     */
    public static TextView tvRecNumber;
    public static Button btnFirst;
    public static Button btnUp;
    public static Button btnDown;
    public static Button btnLast;

    public static TabLayout tabLayout;
    public static ViewPager2 viewPager2;
    private ViewPager2Adapter viewPager2Adapter;
    /**
     * Set by createFragment to the position of the page it built most recently. Because all five
     * pages are built up front, this ends on the last one built, not on the tab the user has
     * selected.
     */
    private int tabSelectPosition;

    private View root;

    private Menu menu;

    private TextView tvPeno;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirth;
    private TextView tvTel;
    private TextView tvMobile;
    private TextView tvCust;
    private TextView tvCard;

    private TextView tvFBPoint;
    private TextView tvSellCount;
    private TextView tvUnTakeCount;
    private TextView tvFirstSellDate;
    private TextView tvLastSellDate;
    /**
     * The label shows "!!" when the customer has a memo and is empty otherwise. Its click listener
     * opens the memo only while it reads "!!". custMemo holds the memo text from the latest
     * GetCust result and is handed to the dialog.
     */
    private TextView tvIsCustMemo;
    private String custMemo;

    /**
     * inquireCustInfo is set when GetCust returns. The sell-list record and its detail rows are
     * set only by the print action, from the tab page's current selection. createPdf reads all
     * three, so the PDF shows whatever they held when print was pressed.
     */
    private InquireCustInfo inquireCustInfo = null;
    private InquireCustSellListInfo currentInquireCustSellListInfo = null;
    private ArrayList<InquireCustSellDetailInfo> currentInquireCustSellDetailInfos = new ArrayList<>();

    private JSONArray custJsonArray = null;

    private JSONArray sellListArray = null;

    /**
     * Page count of the last PDF built. createPdf sets it after layout, and the print adapter
     * reports it in onLayout, failing the layout when it is zero. It starts at 1 before any PDF
     * exists.
     */
    public int pdftotalpages = 1;
    private static String pdfFileName;
    /**
     * Absolute path of the PDF written by createPdf. It is static, so the print adapter's onWrite
     * reads the same file later without being handed the path.
     */
    public static String dest;





    public InquireCustFragment() {
        // Required empty public constructor
    }

    /**
     * Standard fragment factory. It stores the customer number in the argument bundle, so the
     * value survives fragment recreation, and onCreate reads it back.
     */
    public static InquireCustFragment newInstance(String peno) {
        InquireCustFragment fragment = new InquireCustFragment();
        Bundle args = new Bundle();
        args.putString(PENO, peno);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The arguments are read only when present. A fragment made with the empty constructor
        // therefore keeps whatever customer number the static field already held.
        if (getArguments() != null) {
            mpeno = getArguments().getString(PENO);

        }

        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected, and none of the menu actions below would work.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_inquire_cust, container, false);

        tvPeno = root.findViewById(R.id.inquire_cust_Peno);
        tvName = root.findViewById(R.id.inquire_cust_Name);
        tvSex = root.findViewById(R.id.inquire_cust_Sex);
        tvBirth = root.findViewById(R.id.inquire_cust_Birth);
        tvTel = root.findViewById(R.id.inquire_cust_Tel);
        tvMobile = root.findViewById(R.id.inquire_cust_Mobile);
        tvCust = root.findViewById(R.id.inquire_cust_Cust);
        tvCard = root.findViewById(R.id.inquire_cust_Card);

        tvFBPoint = root.findViewById(R.id.inquire_cust_FBPoint);
        tvSellCount = root.findViewById(R.id.inquire_cust_SellCount);
        tvUnTakeCount = root.findViewById(R.id.inquire_cust_UnTakeCount);
        tvFirstSellDate = root.findViewById(R.id.inquire_cust_FirstSellDate);
        tvLastSellDate = root.findViewById(R.id.inquire_cust_LastSellDate);

        btnFirst = root.findViewById(R.id.inquire_cust_btn_first);
        // The four cursor buttons follow one pattern. Each looks up the list fragment by id, then
        // calls a static method of InquireCustSellListFragment, so the move goes through the class
        // itself, not through the looked-up instance. First, up, down and last map to
        // cursorMoveFirst, cursorMoveUp, cursorMoveDown and cursorMoveLast.
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                InquireCustSellListFragment inquireCustSellListFragment =
                        (InquireCustSellListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_inquire_cust_selllist);

                InquireCustSellListFragment.cursorMoveFirst();
            }
        });

        btnUp = root.findViewById(R.id.inquire_cust_btn_up);
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InquireCustSellListFragment inquireCustSellListFragment =
                        (InquireCustSellListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_inquire_cust_selllist);

                InquireCustSellListFragment.cursorMoveUp();
            }
        });

        btnDown = root.findViewById(R.id.inquire_cust_btn_down);
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                InquireCustSellListFragment inquireCustSellListFragment =
                        (InquireCustSellListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_inquire_cust_selllist);

                InquireCustSellListFragment.cursorMoveDown();
            }
        });

        btnLast = root.findViewById(R.id.inquire_cust_btn_last);
        btnLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InquireCustSellListFragment inquireCustSellListFragment =
                        (InquireCustSellListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_inquire_cust_selllist);

                InquireCustSellListFragment.cursorMoveLast();
            }
        });

        tvRecNumber = root.findViewById(R.id.inquire_cust_recNumber);
        // The label reads as position 0 of 0 until records arrive.
        tvRecNumber.setText("位置 0/0");

        tvIsCustMemo = root.findViewById(R.id.inquire_cust_IsCustMemo);
        // The label's own text is the flag. GetCust writes "!!" when the customer has a memo, so a
        // tap on an empty label does nothing. The text is trimmed first, so surrounding spaces do
        // not hide the marker.
        tvIsCustMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textString = ((TextView)v).getText().toString().trim();
                if (textString.equals("!!") == true) {

                    FragmentManager fm = getChildFragmentManager();
                    InquireCustDisplayCustMemo displayCustMemo = InquireCustDisplayCustMemo.newInstance(custMemo);

                    // showNow commits the dialog at once, not on a later frame. The dialog is
                    // added to this fragment's child manager, so its lifetime is bound to this
                    // fragment. It receives the memo text read by the latest GetCust.
                    displayCustMemo.showNow(fm,"InquireCustDisplayCustMemo");

                }

            }
        });


        // The adapter is built with this fragment, so FragmentStateAdapter hosts the five pages in
        // this fragment's child fragment manager. That is why the query callbacks post their
        // results through getChildFragmentManager, not through the activity's manager.
        viewPager2Adapter = new ViewPager2Adapter(this);
        viewPager2 = root.findViewById(R.id.inquire_cust_ViewPager2);
        // There are five pages and the limit is five, so ViewPager2 creates every page up front,
        // not only the visible one, and keeps them alive. Every page can therefore register for
        // its query result before the user opens its tab.
        viewPager2.setOffscreenPageLimit(5);
        viewPager2.setAdapter(viewPager2Adapter);
        // The pager's own state is neither saved nor restored. After recreation the pages are
        // rebuilt by createFragment and refilled by the queries, not brought back from saved
        // state.
        viewPager2.setSaveEnabled(false);



        tabLayout = root.findViewById(R.id.inquire_cust_TabLayout);
        // The mediator ties the tab strip to the pager. The labels by position must stay in step
        // with createFragment's switch: browse, transaction data, prescription data, transaction
        // overview and retail data. A position with no case gets a tab with no text.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                    switch (position) {
                        case 0:
                            tab.setText("瀏覽");
                            break;
                        case 1:
                            tab.setText("交易資料");
                            break;
                        case 2:
                            tab.setText("處方資料");
                            break;
                        case 3:
                            tab.setText("交易總攬");
                            break;
                        case 4:
                            tab.setText("零售資料");
                            break;
                    }


            }
        }).attach();

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // The four queries start together and can finish in any order. Each posts to its own
        // result key, so no query waits on another. They run only when a customer number is set;
        // otherwise the views keep their layout defaults.
        if (mpeno != null) {
            GetCust(mpeno);
            GetSellList(mpeno);
            GetCustSell02(mpeno);
            GetCustSubSell(mpeno);

        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The static field is assigned through this, so every instance shares whichever host
        // attached last. The shared flag VariableMain.isNavigationHomeFragmentOnPause is cleared
        // each time this fragment attaches.
        this.context = context;

        VariableMain.isNavigationHomeFragmentOnPause = false;
    }




    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // This screen's menu is inflated only while MainActivity records this fragment as current,
        // which onStart sets. The menu is cleared first, so items from the previous screen do not
        // stay.
        if (MainActivity.CurrentFragmentID == R.id.layout_inquire_cust) {
            menu.clear();

            inflater.inflate(R.menu.inquirecust, menu);

            itemReset = menu.findItem(R.id.action_inquirecust_reset);
            // Each item uses a LinearLayout action view. A menu item with an action view does not
            // report taps to onOptionsItemSelected on its own, so each view's click listener
            // forwards the tap along with its item. The cast assumes each action layout's root is
            // a LinearLayout.
            LinearLayout itemResetLayout = (LinearLayout) itemReset.getActionView();
            itemResetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemReset);
                }
            });

            itemHistory = menu.findItem(R.id.action_inquirecust_history);
            LinearLayout itemHistoryLayout = (LinearLayout) itemHistory.getActionView();
            itemHistoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemHistory);
                }
            });

            itemGroup = menu.findItem(R.id.action_inquirecust_group);
            LinearLayout itemGroupLayout = (LinearLayout) itemGroup.getActionView();
            itemGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemGroup);
                }
            });

            itemPrint = menu.findItem(R.id.action_inquirecust_print);
            LinearLayout itemPrintLayout = (LinearLayout) itemPrint.getActionView();
            itemPrintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemPrint);
                }
            });

            itemHome = menu.findItem(R.id.action_inquirecust_home);
            LinearLayout itemHomeLayout = (LinearLayout) itemHome.getActionView();
            itemHomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemHome);
                }
            });

        }
        // The query callbacks may finish before or after the menu is built, so they set isGroup
        // and isPrint as well as the items. Applying the flags here restores the right visibility
        // whenever the menu is created or recreated later. The items stay null while this
        // screen's menu has never been built.
        if (itemGroup != null) itemGroup.setVisible(isGroup);
        if (itemPrint != null) itemPrint.setVisible(isPrint);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The reset, history, group and home actions only post a Message to MainActivity's
        // handler, which acts on the what code. Only the print action does its work in this
        // fragment.
        switch (item.getItemId())
        {
            case R.id.action_inquirecust_reset:
            {
                // Handler.sendMessage may be called from any thread, and the message is handled on
                // the handler's own looper. Any exception while sending is caught and dropped
                // silently.
                new Thread(new Runnable() {
                    public void run() {
                    try {
                        Message msg = new Message();
                        msg.what = VariableMain.Execute_InquireCustReset;
                        MainActivity.mainActivityHandler.sendMessage(msg);

                    } catch (Exception ex) {

                    }
                    }
                }).start();
            }
            break;
            case R.id.action_inquirecust_history:
            {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Message msg = new Message();
                            msg.what = VariableMain.Execute_InquireCustHistory;
                            // Carries the saved query-history JSON, as last written by
                            // addCustToQueryHistory.
                            msg.obj = VariableMain.custHistorySelectInfosJson;
                            MainActivity.mainActivityHandler.sendMessage(msg);

                        } catch (Exception ex) {

                        }
                    }
                }).start();
            }
            break;
            case R.id.action_inquirecust_group:
            {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Message msg = new Message();
                            msg.what = VariableMain.Execute_InquireCustGroup;
                            // Carries the current customer number with the group action.
                            msg.obj = mpeno;
                            MainActivity.mainActivityHandler.sendMessage(msg);

                        } catch (Exception ex) {

                        }
                    }
                }).start();
            }
            break;
            case R.id.action_inquirecust_home:{
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Message msg = new Message();
                            msg.what = VariableMain.Execute_Home;
                            MainActivity.mainActivityHandler.sendMessage(msg);

                        } catch (Exception ex) {

                        }
                    }
                }).start();
            }
                break;
            case R.id.action_inquirecust_print:
            {
                String selllistJson = "";
                String sell02ListJson = "";
                // The selected sale and its detail rows come as JSON text from
                // InquireCustSellListFragment's static getters. A null sale keeps the record from
                // the previous print. A null detail list leaves the detail list empty, because it
                // is cleared below.
                selllistJson = InquireCustSellListFragment.GetCurrentSellJson();
                sell02ListJson = InquireCustSellListFragment.GetCurrentSell02Json();

                if (selllistJson != null) {
                    try {
                        JSONArray selllistArraytmp = new JSONArray(selllistJson);
                        if (selllistArraytmp.length() > 0) {
                            try {
                                // Only the first element of the array is printed. An empty array
                                // keeps the previous record, and a JSON error shows a toast and
                                // keeps it as well.
                                JSONObject jsonObject = selllistArraytmp.getJSONObject(0);
                                currentInquireCustSellListInfo = InquireCustSellListInfo.InquireCustSellListInfoJSON(jsonObject);
                            } catch (JSONException e) {
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                try {
                    // The list is cleared before parsing, so rows from an earlier print never
                    // carry over. A row that fails to map shows a "no data" toast and is left out.
                    // A JSON error stops parsing, keeping the rows read so far.
                    currentInquireCustSellDetailInfos.clear();
                    if (sell02ListJson != null) {
                    JSONArray sell02ListArraytmp = new JSONArray(sell02ListJson);
                        for (int i = 0; i < sell02ListArraytmp.length(); i++) {
                            JSONObject jsonObject = sell02ListArraytmp.getJSONObject(i);
                            InquireCustSellDetailInfo inquireCustSellDetailInfo = InquireCustSellDetailInfo.InquireCustSellDetailInfoJSON(jsonObject);
                            if (inquireCustSellDetailInfo != null) {
                                currentInquireCustSellDetailInfos.add(inquireCustSellDetailInfo);
                            } else {
                                Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
                // Nothing to print without the customer's header or a selected sale, e.g. for a
                // customer with no sales, whose empty list still shows the print action.
                if (inquireCustInfo == null || currentInquireCustSellListInfo == null) {
                    Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    // The order matters: createPdf writes the file at dest and sets pdftotalpages,
                    // and the print adapter reads both. An IOException from createPdf is logged
                    // and shown as a toast, and nothing is printed.
                    createPdf();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    break;
                }
                printDocument();
            }
            break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws each wrapped block as a box with rounded corners. The model's own border is removed,
     * and the renderer strokes a rounded rectangle in its place, optionally filled. The fillColor
     * field holds whatever Color is passed; every use here passes DeviceRgb(240, 240, 240), a
     * light grey.
     */
    private final class RoundedBorderCellRenderer extends CellRenderer {
        protected Color fillColor;

        protected boolean isColoredBackground = false;

        public RoundedBorderCellRenderer(Cell modelElement, Color _fillColor, boolean _isColoredBackground) {
            super(modelElement);
            // Removing the model border keeps iText from drawing a square border over the rounded
            // one.
            modelElement.setBorder(Border.NO_BORDER);
            fillColor = _fillColor;
            isColoredBackground = _isColoredBackground;
        }

        @Override
        public IRenderer getNextRenderer() {
            // iText asks for a fresh renderer when a cell is split across pages. Returning this
            // class with the same color and fill flag keeps the rounded box on the continuation,
            // instead of falling back to a plain CellRenderer.
            return new RoundedBorderCellRenderer((Cell) modelElement, fillColor, isColoredBackground);
        }

        @Override
        public void draw(DrawContext drawContext) {
            // Strokes a rounded outline with corner radius 4 before the cell's content is drawn by
            // super.draw. A line width of zero means the thinnest line the output device can show.
            drawContext.getCanvas().roundRectangle(getOccupiedAreaBBox().getX(), getBorderAreaBBox().getY(), getOccupiedAreaBBox().getWidth(),
                    getOccupiedAreaBBox().getHeight(), 4).setLineWidth(0);
            drawContext.getCanvas().stroke();
            super.draw(drawContext);
        }

        @Override
        public void drawBackground(DrawContext drawContext) {
            Rectangle rect = getOccupiedAreaBBox();
            PdfCanvas canvas = drawContext.getCanvas();
            // saveState and restoreState bracket the path and fill color, so neither leaks into
            // the text drawn after the background.
            canvas.saveState()
                    .roundRectangle(rect.getLeft(), rect.getBottom(), rect.getWidth(), rect.getHeight(), 4)
                    .setLineWidth(0);
            // With the flag set, one fillStroke both fills the box with the color and outlines it;
            // otherwise only the outline is stroked. Only the column-header box passes true.
            if (isColoredBackground)
            {
                canvas.setFillColor(fillColor).fillStroke();
            }
            else
            {
                canvas.stroke();
            }
            canvas.restoreState();
        }
    }

    /**
     * Lays the report out top to bottom: title, customer block, sale header, column headers, one
     * box per detail row, totals block, then page numbers. It reads inquireCustInfo and
     * currentInquireCustSellListInfo directly, so both must already be set, and takes its rows
     * from currentInquireCustSellDetailInfos.
     */
    private void createPdf() throws IOException {
        pdfFileName = inquireCustInfo.name + "-" + currentInquireCustSellListInfo.rec + "-處方及交易";
        dest = getActivity().getFilesDir() + "/InquireCust/" + pdfFileName;
        File file = new File(dest);
        if (file.exists() == false)
        {
            // An existing file is left in place for PdfWriter to overwrite. Only a new file needs
            // its InquireCust folder created first.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Three layers work together. The writer owns the file stream, PdfDocument holds the PDF
        // structure, and Document lays content onto A4 pages. Closing the Document at the end
        // closes all three.
        PdfWriter writer = new PdfWriter(dest);
        PdfDocument pdfDoc = new PdfDocument(writer);
        Document document = new Document(pdfDoc, PageSize.A4);

        PdfFont font;
        Border solid ;
        BorderRadius radius;
        solid = new SolidBorder(0);
        radius = new BorderRadius(10);
        // Both text fonts use iText's Asian font name with a horizontal UCS-2 CMap, so the Chinese
        // labels render; the last argument false leaves them unembedded. The symbol font is loaded
        // from a file path, embedded, and used only for the marker in the first detail column.
        font = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
        PdfFont median = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
        PdfFont symbolfont = PdfFontFactory.createFont("res/font/wingdng2.ttf", "Cp1252", true);




        // The weights are relative and add up to 1000, so the six columns take 20%, 18%, 10%, 16%,
        // 18% and 18% of the width. Every later weight list here also sums to 1000, so each weight
        // divided by 10 is its percentage.
        Table tableinquirecust = new Table(UnitValue.createPercentArray(new float[]{200, 180, 100, 160, 180, 180}));
        tableinquirecust.useAllAvailableWidth();
        tableinquirecust.setAutoLayout();
        // The title cell is added directly to the document, not to the table, so it stands as a
        // centered 18-point line above the boxed customer block.
        document.add(
                new Cell(1, 6)
                        .add(new Paragraph("客戶處方及交易"))
                        .setFont(font)
                        .setFontSize(18)
                        .setBorder(Border.NO_BORDER)
                        .setTextAlignment(TextAlignment.CENTER)
        );

        float rowFontSize = 10;
        // Cells fill the six-column grid left to right, and these 18 cells make three rows. Row
        // one: number, name, sex, birthday, phone, mobile. Row two: card, customer code, two
        // blanks, points, a blank. Row three: count, not taken, a blank, first date, last date, a
        // blank. Adding or removing any cell shifts every later one.
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("電腦:" + inquireCustInfo.peno)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("姓名:" + inquireCustInfo.name)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("性別:" + inquireCustInfo.sex)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("生日:" + inquireCustInfo.birt)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("電話:" + inquireCustInfo.tel)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("手機:" + inquireCustInfo.mobi)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("貴賓:" + inquireCustInfo.card)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("客編:" + inquireCustInfo.cust)));

        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        // Zero points print the label alone, matching the on-screen field, which GetCust leaves
        // blank for zero.
        if (inquireCustInfo.fbpoint != 0) {
            tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("點數:" + String.valueOf(inquireCustInfo.fbpoint))));
        } else {
            tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("點數:")));
        }

        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("件數:" + String.valueOf(inquireCustInfo.sellcount))));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("未取:" + String.valueOf(inquireCustInfo.untakecount))));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("最初:" + inquireCustInfo.firstselldate)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("最後:" + inquireCustInfo.lastselldate)));
        tableinquirecust.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        // The inner table goes into a single cell that carries the rounded renderer. That cell
        // goes into a one-column, full-width table, which is added to the document. This double
        // wrapping gives each block its rounded box, and every block below repeats it.
        Cell cell13 = new Cell().add(tableinquirecust);
        cell13.setBorder(Border.NO_BORDER);
        cell13.setNextRenderer(new RoundedBorderCellRenderer(cell13, new DeviceRgb(240, 240, 240), false));

        Table tableinquirecust1 = new Table(UnitValue.createPercentArray(1));
        tableinquirecust1.useAllAvailableWidth();
        tableinquirecust1.setAutoLayout();
        tableinquirecust1.addCell(cell13);
        document.add(tableinquirecust1);

        // Seven columns and 14 cells, making two rows. Row one: company, company name, four
        // blanks, then the pickup status. Row two: order number, date, kind, the three PD values,
        // then a blank.
        Table customerTopTable = new Table(UnitValue.createPercentArray(new float[]{170,230,200,110,110,110,70}));
        customerTopTable.useAllAvailableWidth();
        customerTopTable.setAutoLayout();
        customerTopTable.setBorder(Border.NO_BORDER);

        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("公司:" + currentInquireCustSellListInfo.comp)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("名稱:" + currentInquireCustSellListInfo.compname)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        // mark01 true prints the picked-up label and false the not-picked-up label. The list query
        // always sets mark01 to 1 for old-system rows.
        if (currentInquireCustSellListInfo.mark01 == true) {
            customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("已取件")));
        } else {
            customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("未取件")));
        }

        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("單號:" + currentInquireCustSellListInfo.rec)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("日期:" + currentInquireCustSellListInfo.date)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("類別:" + currentInquireCustSellListInfo.kind)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("PDR:" + currentInquireCustSellListInfo.pdr)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("PDL:" + currentInquireCustSellListInfo.pdl)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("PD:" + currentInquireCustSellListInfo.pd)));
        customerTopTable.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        Cell cell14 = new Cell().add(customerTopTable);
        cell14.setBorder(Border.NO_BORDER);
        cell14.setNextRenderer(new RoundedBorderCellRenderer(cell14, new DeviceRgb(240, 240, 240), false));

        Table tableSellList1 = new Table(UnitValue.createPercentArray(1));
        tableSellList1.useAllAvailableWidth();
        tableSellList1.setAutoLayout();
        tableSellList1.addCell(cell14);

        // A 4-point top margin separates this box from the one above. The customer block has no
        // margin because it follows the title directly.
        tableSellList1.setMarginTop(4);
        document.add(tableSellList1);


        // Header row for the detail columns. Its 14 cells must match, in order and width, the 14
        // cells each detail row adds below; the rows are separate tables, and only the identical
        // weight lists keep the columns lined up.
        Table tableSellDetails = new Table(UnitValue.createPercentArray(new float[]{25,25,100,130,160,25,75,65,60,60,70,70,65,70}));
        Cell cell5 = new Cell().setTextAlignment(TextAlignment.CENTER).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("服"));
        tableSellDetails.addCell(cell5);

        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.CENTER).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(" ")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("廠商")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("品牌")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("商品內容")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.CENTER).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(" ")));

        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("度數")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("散光")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("角度")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("加度")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("定價")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("售價")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("備註")));
        tableSellDetails.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("舊聯單")));

        Cell cell15 = new Cell().add(tableSellDetails);
        cell15.setBorder(Border.NO_BORDER);
        // Only this header box passes true, so only it gets the grey fill.
        cell15.setNextRenderer(new RoundedBorderCellRenderer(cell15, new DeviceRgb(240, 240, 240), true));

        Table tableSellDetails1 = new Table(UnitValue.createPercentArray(1));
        tableSellDetails1.useAllAvailableWidth();
        tableSellDetails1.setAutoLayout();
        tableSellDetails1.addCell(cell15);

        tableSellDetails1.setMarginTop(4);
        document.add(tableSellDetails1);

        // Each detail row becomes its own table inside its own rounded box, so rows appear as
        // separate boxes in list order. An empty list prints the header box with no rows under it.
        for (int i = 0;i <currentInquireCustSellDetailInfos.size(); i++) {
            Table tableSellDetailRow = new Table(UnitValue.createPercentArray(new float[]{25,25,100,130,160,25,75,65,60,60,70,70,65,70}));
            InquireCustSellDetailInfo currentInquireCustSellDetailInfo = currentInquireCustSellDetailInfos.get(i);
            // btype picks which character is drawn in the symbol font. The glyph that actually
            // appears for "R" or "*" depends on that font's mapping, not on the letters
            // themselves.
            if (currentInquireCustSellDetailInfo.btype) {
                tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.CENTER).setFont(symbolfont).setFontSize(12).setBorder(Border.NO_BORDER).add(new Paragraph("R")));
            } else {
                tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.CENTER).setFont(symbolfont).setFontSize(12).setBorder(Border.NO_BORDER).add(new Paragraph("*")));
            }
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.CENTER).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.stock)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.maco)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.bran)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.prod)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.CENTER).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.diff)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.sph)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.cyl)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.ax)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.add)));

            // A zero list price or sale price prints an empty cell instead of 0. A nonzero value
            // prints in Java's String.valueOf form of the field.
            if (currentInquireCustSellDetailInfo.pric != 0) {
                tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(String.valueOf(currentInquireCustSellDetailInfo.pric).trim())));
            } else {
                tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));
            }

            if (currentInquireCustSellDetailInfo.sale02 != 0) {
                tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(String.valueOf(currentInquireCustSellDetailInfo.sale02).trim())));
            } else {
                tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));
            }

            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.memo)));
            tableSellDetailRow.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellDetailInfo.rec02)));
            Cell cell1 = new Cell().add(tableSellDetailRow);
            cell1.setBorder(Border.NO_BORDER);
            cell1.setNextRenderer(new RoundedBorderCellRenderer(cell1, new DeviceRgb(240, 240, 240), false));

            Table tableSellDetailRow1 = new Table(UnitValue.createPercentArray(1));
            tableSellDetailRow1.useAllAvailableWidth();
            tableSellDetailRow1.setAutoLayout();
            tableSellDetailRow1.addCell(cell1);
            document.add(tableSellDetailRow1);
        }

        // Five rows of six cells. Each row holds an amount label and value, a staff-role label,
        // the staff code, the staff name, then a date or a blank. For example, the unpaid row
        // shows amonamon02, which the query computes as amon minus amon02: 5000 with 3000 received
        // prints 2000.
        Table tableSellTotal = new Table(UnitValue.createPercentArray(new float[]{100, 240, 80, 100, 180, 300}));
        tableSellTotal.useAllAvailableWidth();
        tableSellTotal.setAutoLayout();
        tableSellTotal.setBorder(Border.NO_BORDER);

        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("合計:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(String.valueOf(currentInquireCustSellListInfo.amon03))));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("承接人:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code01)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code01name)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("預計取件:" + currentInquireCustSellListInfo.date02)));

        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("折讓:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(String.valueOf(currentInquireCustSellListInfo.amon04))));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("驗光人:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code02)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code02name)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("取件日期:" + currentInquireCustSellListInfo.date03)));

        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("總金額:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(String.valueOf(currentInquireCustSellListInfo.amon))));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("醫師:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code05)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code05name)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("已收金額:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(String.valueOf(currentInquireCustSellListInfo.amon02))));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("磨片人:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code03)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code03name)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("未收金額:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(String.valueOf(currentInquireCustSellListInfo.amonamon02))));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.RIGHT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("指導人:")));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code04)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph(currentInquireCustSellListInfo.code04name)));
        tableSellTotal.addCell(new Cell().setTextAlignment(TextAlignment.LEFT).setFont(median).setFontSize(rowFontSize).setBorder(Border.NO_BORDER).add(new Paragraph("")));

        Cell cell4 = new Cell().add(tableSellTotal);
        cell4.setBorder(Border.NO_BORDER);
        cell4.setNextRenderer(new RoundedBorderCellRenderer(cell4, new DeviceRgb(240, 240, 240), false));

        Table tableSellTotal2 = new Table(UnitValue.createPercentArray(1));
        tableSellTotal2.useAllAvailableWidth();
        tableSellTotal2.setAutoLayout();
        tableSellTotal2.addCell(cell4);

        tableSellTotal2.setMarginTop(4);
        document.add(tableSellTotal2);


        // Page numbers are stamped only after all content is laid out, because the total page
        // count is unknown until then.
        document.setMargins(0, 0, 0, 0);
        // The count is also stored for the print adapter's onLayout. A three-page report gets
        // "page 1 of 3" through "page 3 of 3", right-aligned at x 559, y 806. An A4 page is 595 by
        // 842 points, so the number sits near the top-right corner of each page.
        pdftotalpages = document.getPdfDocument().getNumberOfPages();
        for (int i = 1;i <= pdftotalpages; i++) {
           document.showTextAligned(new Paragraph(String.format("page %s of %s", i, pdftotalpages)),
                   559, 806, i, TextAlignment.RIGHT, VerticalAlignment.BOTTOM, 0);
        }
        // Closing finishes and closes the file. onWrite copies the file from disk, so it must be
        // complete before printDocument runs.
        document.close();

    }

    /**
     * Null print attributes let the print dialog start from its defaults. The adapter receives the
     * stored context and the path in dest.
     */
    private void printDocument() {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

        String jobName = pdfFileName + " Document";

        InquireCustPrintDocumentAdapter printAdapter
                = new InquireCustPrintDocumentAdapter(context, dest);

        // The print framework calls back into the adapter: first onLayout to learn the page count,
        // then onWrite to receive the file content.
        printManager.print(jobName, printAdapter, null);
    }



    /**
     * A print adapter that draws nothing itself. onLayout reports the page count that createPdf
     * produced, and onWrite streams the already-written PDF file to the descriptor the print
     * system provides.
     */
    public class InquireCustPrintDocumentAdapter extends PrintDocumentAdapter {

        Context context;
        private int pageHeight;
        private int pageWidth;
        public android.graphics.pdf.PdfDocument myPdfDocument;

        private String pdfFileName;


        public InquireCustPrintDocumentAdapter(Context context, String pdfFileName) {
            this.context = context;
            this.pdfFileName = pdfFileName;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes
                newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback
                             callback, Bundle extras) {
            // The pages sent to the printer come from the iText file in onWrite, not from this
            // document. The one from an earlier layout pass is closed first.
            if (myPdfDocument != null) myPdfDocument.close();
            myPdfDocument = new PrintedPdfDocument(context, newAttributes);

            // Media sizes arrive in thousandths of an inch, and the integer division runs before
            // the multiply. For example, 11690 mils becomes 11 inches and then 792 points.
            pageHeight =
                    newAttributes.getMediaSize().getHeightMils() / 1000 * 72;
            pageWidth =
                    newAttributes.getMediaSize().getWidthMils() / 1000 * 72;

            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // The job's document name joins the customer name, the order number and a fixed suffix
            // with hyphens. A zero page count fails the layout with a message, and no write
            // follows.
            if (pdftotalpages > 0) {
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                        .Builder(inquireCustInfo.name + "-" + currentInquireCustSellListInfo.rec + "-處方及交易")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pdftotalpages);

                PrintDocumentInfo info = builder.build();
                // Passing true tells the framework the layout changed, which leads it to request
                // the content through onWrite.
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }
        }

        @Override
        public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor
                destination, final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Reads from the static dest, the file createPdf just wrote. The pdfFileName given
                // to the constructor holds the same path.
                File pdfFile = new File(dest);
                inputStream = new FileInputStream(pdfFile);
                outputStream = new FileOutputStream(destination.getFileDescriptor());

                // Copies in 16 KB chunks until read returns -1. Cancellation is checked before
                // each write, so a cancelled job stops partway through the copy.
                byte[] buf = new byte[16384];
                int bytesRead;

                while ((bytesRead = inputStream.read(buf)) >= 0) {
                    if (cancellationSignal.isCanceled()) {
                        break;
                    }
                    outputStream.write(buf, 0, bytesRead);
                }

                // A cancelled copy reports onWriteCancelled. Any exception during the copy reports
                // onWriteFailed with its message. Either one returns, so no finish follows.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }

            } catch (Exception e) {
                callback.onWriteFailed(e.getMessage());
                return;

            } finally {
                try {
                    inputStream.close();
                    outputStream.close();
                } catch (IOException e) {

                }
            }

            // Reports every page as written, since the file is always sent whole, whatever page
            // ranges were requested.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

        }

        @Override
        public void onFinish() {
            if (myPdfDocument != null) myPdfDocument.close();
            super.onFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Marks this screen as current, which onCreateOptionsMenu checks before inflating this
        // menu. It also shows the company and user in the toolbar title.
        MainActivity.CurrentFragmentID = R.id.layout_inquire_cust;
        MainActivity.toolbar.setTitle("客戶交易資料查詢.." + "公司：" + VariableMain.sysCompID + "..使用者：" + VariableMain.userName);

        // With no authority code the user is treated as not logged in. A toast asks them to log in
        // and the screen backs out. The return keeps the permission check below from running.
        if (VariableMain.userAuthorityCode == null || VariableMain.userAuthorityCode == "")
        {
            Toast.makeText(getActivity(),"請先登入系統！", Toast.LENGTH_SHORT).show();
            getView().post(getActivity()::onBackPressed);
            return;
        }

        // The user must hold the Execute right for this program's code; otherwise a toast says the
        // function is not allowed and the screen backs out.
        if (MainActivity.userAuthority.CanDoTheAction(_thisProgramID, UserAuthority.Authority.Execute) == false)
        {
            Toast.makeText(getActivity(),"抱歉！ 您不可以執行此功能‧‧‧", Toast.LENGTH_SHORT).show();
            getView().post(getActivity()::onBackPressed);
            return;
        }



    }

    /**
     * These flags remember the menu visibility chosen by the query callbacks, so
     * onCreateOptionsMenu can apply it again. Both start false, which hides group and print until
     * data arrives.
     */
    private Boolean isGroup = false;
    private Boolean isPrint = false;

    /**
     * Loads the header record for one customer and fills the header views, the memo marker, the
     * group action and the query history from it.
     */
    private void GetCust(String peno) {

        // quotes are doubled so the value stays inside its SQL string literal
        peno = peno.trim().replace("'", "''");

        // The batch first sets @_isCustGroup: 0 when t_custgroup does not exist, else 1 when this
        // customer belongs to any group of type '0'. A recursive CTE then collects record numbers
        // linked to the customer in t_cross, plus any t_sell03 record whose f_recsqno02 points at
        // one already found. R1 from t_cross, R2 pointing at R1 and R3 pointing at R2 give R1, R2
        // and R3.
        String queryCust = " declare @_isCustGroup bit " +
                " If Object_Id('t_custgroup') is null " +
                "  set @_isCustGroup = 0 " +
                " else " +
                "  select @_isCustGroup = (case when count(*) > 0 then 1 else 0 end) from t_custgroup, t_custgroup02 where t_custgroup02.f_peno = '" + peno + "' and t_custgroup02.f_groupid = t_custgroup.f_groupid and t_custgroup.f_type = '0' " +
                " If Object_Id('tempdb..#tmp_recsqno') is not null " +
                "    Drop Table #tmp_recsqno; " +
                " with t_recsqno as " +
                "        ( " +
                "        select t_cross.f_recsqno as f_recsqno " +
                "        from t_cross " +
                "        where t_cross.f_peno = '" + peno + "'" +
                "        union all " +
                "        select t_sell03.f_recsqno as f_recsqno " +
                "        from t_recsqno " +
                "             inner join t_sell03 on t_recsqno.f_recsqno = t_sell03.f_recsqno02 " +
                "        where t_sell03.f_recsqno is not null " +
                "        ) " +
                " select distinct * " +
                " into #tmp_recsqno from t_recsqno " +
                " " +
                " If Object_Id('tempdb..#tmp_cust') is not null " +
                "    Drop Table #tmp_cust; " +
                " select '" + peno + "' as f_peno, " +
                "        min((case when t_sell.f_recsqno is not null then t_sell.f_date else t_osell.f_date end)) as f_firstselldate, " +
                "        max((case when t_sell.f_recsqno is not null then t_sell.f_date else t_osell.f_date end)) as f_lastselldate, " +
                "        sum((case when t_sell.f_recsqno is not null then 1 when t_osell.f_recsqno is not null then 1 else 0 end)) as f_sellcount, " +
                "        sum((case when t_sell.f_mark01 = 0 then 1 else 0 end)) as f_untakecount " +
                " into #tmp_cust " +
                " from t_cross left join t_sell on t_cross.f_recsqno = t_sell.f_recsqno " +
                "      left join t_osell on t_cross.f_recsqno = t_osell.f_recsqno, " +
                "      #tmp_recsqno " +
                " where t_cross.f_recsqno = #tmp_recsqno.f_recsqno and t_cross.f_kind <> '3' " +
                " " +
                " select t_cust.f_peno as f_peno," +
                "        rtrim(t_cust.f_name) as f_name," +
                "        (case when t_cust.f_sex is null then \'君\' when t_cust.f_sex = \'1\' then \'男\' when t_cust.f_sex = \'2\' then \'女\' else \'君\' end) " +
                "        as f_sex," +
                "        (case when t_cust.f_birt is null then \'\' else rtrim(t_cust.f_birt) end) as f_birt," +
                "        (case when t_cust.f_tel is null then \'\' else rtrim(t_cust.f_tel) end) as f_tel," +
                "        (case when t_cust.f_mobi is null then \'\' else rtrim(t_cust.f_mobi) end) as f_mobi," +
                "        (case when t_cust.f_cust is null then \'\' else rtrim(t_cust.f_cust) end) as f_cust," +
                "        (case when t_cust.f_card is null then \'\' else rtrim(t_cust.f_card) end) as f_card," +
                "        (case when dbo.GetRemainCustMifarePoint(t_cust.f_card) is null then 0 else dbo.GetRemainCustMifarePoint(t_cust.f_card) end) as f_fbpoint," +
                "        (case when #tmp_cust.f_sellcount is null then 0 else #tmp_cust.f_sellcount end) as f_sellcount," +
                "        (case when #tmp_cust.f_untakecount is null then 0 else #tmp_cust.f_untakecount end) as f_untakecount," +
                "        (case when #tmp_cust.f_firstselldate is null then \'\' else #tmp_cust.f_firstselldate end) as f_firstselldate," +
                "        (case when #tmp_cust.f_lastselldate is null then \'\' else #tmp_cust.f_lastselldate end) as f_lastselldate," +
                "        (case when t_cust.f_memo is null or rtrim(t_cust.f_memo) = \'\' then cast(0 as bit) else cast(1 as bit) end) as f_iscustmemo," +
                "        (case when t_cust.f_memo is null or rtrim(t_cust.f_memo) = \'\' then \'\' else rtrim(t_cust.f_memo) end) as f_custmemo," +
                "        cast(@_isCustGroup as bit) as f_iscustgroup " +
                " from t_cust, #tmp_cust" +
                " where t_cust.f_peno = \'" + peno + "\' and t_cust.f_peno = #tmp_cust.f_peno" +
                " order by f_name";

        // The aggregate into #tmp_cust has no GROUP BY, so it always yields exactly one row, with
        // NULL dates and sums when nothing matches. The final CASE defaults turn those into empty
        // strings and zeros. Links of kind '3' are left out. A sale counts once when found in
        // t_sell or t_osell, and only t_sell rows with mark01 0 count as not taken.
        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply counts as data only when it is non-empty and does not start with
                // "Error". Replies shorter than five characters, such as "[]", skip the prefix
                // test. Any other reply, including the error text itself, is shown as a toast.
                if (result != null && !result.trim().equals("") && (result.trim().length() < 5 || !result.substring(0, 5).equals("Error"))) {

                    if (result == null || result.trim().equals("")) {
                        Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                    } else {
                        result = result.trim();

                        try {
                            custJsonArray = new JSONArray(result);

                            if (custJsonArray != null && custJsonArray.length() > 0) {
                                // Only the first row is read. An empty array leaves every view,
                                // the memo and the group flag as they were.
                                for (int i = 0; i < 1; i++) {
                                    try {
                                        JSONObject jsonObject = custJsonArray.getJSONObject(i);
                                        inquireCustInfo = InquireCustInfo.InquireCustInfoJSON(jsonObject);

                                        tvPeno.setText(inquireCustInfo.peno);
                                        tvName.setText(inquireCustInfo.name);
                                        // The query has already mapped the sex code: '1' to 男
                                        // (male), '2' to 女 (female), and anything else or null to
                                        // 君.
                                        tvSex.setText(inquireCustInfo.sex);
                                        tvBirth.setText(inquireCustInfo.birt);
                                        tvTel.setText(inquireCustInfo.tel);
                                        tvMobile.setText(inquireCustInfo.mobi);
                                        tvCust.setText(inquireCustInfo.cust);
                                        tvCard.setText(inquireCustInfo.card);

                                        Integer fbpoint = inquireCustInfo.fbpoint;
                                        // Zero and null points both leave the field blank, so a
                                        // customer without points shows nothing instead of 0.
                                        if (fbpoint == null || fbpoint == 0) {
                                            tvFBPoint.setText("");
                                        } else {
                                            tvFBPoint.setText(String.valueOf(fbpoint));
                                        }

                                        tvSellCount.setText(String.valueOf(inquireCustInfo.sellcount));
                                        tvUnTakeCount.setText(String.valueOf(inquireCustInfo.untakecount));
                                        tvFirstSellDate.setText(inquireCustInfo.firstselldate);
                                        tvLastSellDate.setText(inquireCustInfo.lastselldate);
                                        // Sets the "!!" marker that the memo label's click
                                        // listener looks for, and keeps the memo text for the
                                        // dialog.
                                        if (inquireCustInfo.iscustmemo == true)
                                            tvIsCustMemo.setText("!!");
                                        else
                                            tvIsCustMemo.setText("");

                                        custMemo = inquireCustInfo.custmemo;

                                        // Updates both the flag and the item, once the menu
                                        // exists. The flag lets onCreateOptionsMenu show the same
                                        // state when it builds the menu later.
                                        isGroup = inquireCustInfo.iscustgroup;
                                        if (itemGroup != null)
                                            itemGroup.setVisible(isGroup);

                                        // Every successful load moves this customer to the front
                                        // of the saved history.
                                        addCustToQueryHistory(inquireCustInfo);

                                    } catch (JSONException e) {
                                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, queryCust);
    }

    /**
     * Builds a CustSelectInfo from the header fields and rebuilds
     * VariableMain.custHistorySelectInfos with it first. It then stores the list as JSON, both in
     * memory for the history action and in shared preferences.
     */
    private void addCustToQueryHistory(InquireCustInfo inquireCustInfo) {


        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("f_peno", inquireCustInfo.peno);
            jsonObject.put("f_name", inquireCustInfo.name);
            jsonObject.put("f_sex", inquireCustInfo.sex);
            jsonObject.put("f_birt", inquireCustInfo.birt);
            jsonObject.put("f_tel", inquireCustInfo.tel);
            jsonObject.put("f_mobi", inquireCustInfo.mobi);
            jsonObject.put("f_cust", inquireCustInfo.cust);
            jsonObject.put("f_card", inquireCustInfo.card);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        CustSelectInfo custSelectInfo = CustSelectInfo.CustSelectInfoJSON(jsonObject);

        // Finds where this customer already sits in the history, matched by customer number. index
        // stays -1 when the customer is absent, or when the history is null or empty.
        ArrayList<CustSelectInfo> oldCustHistorySelectInfos = VariableMain.custHistorySelectInfos;
        int index = -1;
        if ((oldCustHistorySelectInfos != null) && (oldCustHistorySelectInfos.size() != 0)) {

            for (int i = 0; i < oldCustHistorySelectInfos.size(); i ++) {
                if (oldCustHistorySelectInfos.get(i).peno.equals(custSelectInfo.peno)) {
                    index = i;
                    break;
                }
            }
        }

        ArrayList<CustSelectInfo> newCustHistorySelectInfos = new ArrayList<CustSelectInfo>();

        // the current customer goes first; the history keeps at most 20 entries
        newCustHistorySelectInfos.add(custSelectInfo);
        if (oldCustHistorySelectInfos != null) {
            // A repeat customer is moved, not duplicated. An old list [A, B, C] with C loaded
            // becomes [C, A, B], and the size stays the same.
            if (index != -1) {
                for (int i = 0; i < index; i ++) {
                    newCustHistorySelectInfos.add(oldCustHistorySelectInfos.get(i));
                }
                for (int i = index + 1; i < oldCustHistorySelectInfos.size(); i ++) {
                    newCustHistorySelectInfos.add(oldCustHistorySelectInfos.get(i));
                }
            } else if (oldCustHistorySelectInfos.size() == 20) {
                for (int i = 0; i < 19; i ++) {
                    newCustHistorySelectInfos.add(oldCustHistorySelectInfos.get(i));
                }
            } else {
                for (int i = 0; i < oldCustHistorySelectInfos.size(); i ++) {
                    newCustHistorySelectInfos.add(oldCustHistorySelectInfos.get(i));
                }
            }
        }

        // A new list object is assigned instead of editing the old one in place.
        VariableMain.custHistorySelectInfos = newCustHistorySelectInfos;

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < newCustHistorySelectInfos.size(); i ++)
        {
            jsonArray.put(CustSelectInfo.toJSONObject(newCustHistorySelectInfos.get(i)));
        }

        // The JSON copy is what the history action sends to MainActivity. commit writes the
        // preference synchronously on the calling thread.
        VariableMain.custHistorySelectInfosJson = jsonArray.toString();
        SharedPreferences.Editor editor = VariableMain.sharedPreferences.edit();
        editor.putString("custHistorySelectInfosJson", VariableMain.custHistorySelectInfosJson);
        editor.commit();
    }

    /**
     * Loads the customer's sales list and hands it to the tab pages. It also decides whether
     * printing is offered, since printing needs a list to select from.
     */
    private void GetSellList(String peno) {
        // quotes are doubled so the value stays inside its SQL string literal
        peno = peno.trim().replace("'", "''");

        // Uses the same record-number CTE as GetCust. Current sales come from t_sell, joined with
        // company, staff names, a pickup record from t_take of kind '1' or '3', prescription and
        // type. They are unioned with old sales from t_osell, which are labeled 舊系統轉入, blank where
        // fields are missing, and have mark01 forced to 1. Rows sort newest date first, then by
        // record number descending.
        String querySell = "" +
                " If Object_Id('tempdb..#tmp_recsqno') is not null " +
                "    Drop Table #tmp_recsqno; " +
                " with t_recsqno as " +
                "        ( " +
                "        select t_cross.f_recsqno as f_recsqno " +
                "        from t_cross " +
                "        where t_cross.f_peno = '" + peno + "' " +
                "        union all " +
                "        select t_sell03.f_recsqno as f_recsqno " +
                "        from t_recsqno " +
                "             inner join t_sell03 on t_recsqno.f_recsqno = t_sell03.f_recsqno02 " +
                "        where t_sell03.f_recsqno is not null " +
                "        ) " +
                " select distinct * " +
                " into #tmp_recsqno from t_recsqno; " +
                " " +
                " select a.f_comp as f_comp, " +
                "        a.f_compname as f_compname, " +
                "        a.f_recsqno as f_recsqno, " +
                "        a.f_rec as f_rec, " +
                "        a.f_kind as f_kind, " +
                "        a.f_date as f_date, " +
                "        a.f_date02 as f_date02, " +
                "        a.f_date03 as f_date03, " +
                "        a.f_amon03 as f_amon03, " +
                "        a.f_amon as f_amon, " +
                "        a.f_amon02 as f_amon02, " +
                "        a.f_amonamon02 as f_amonamon02, " +
                "        a.f_amon04 as f_amon04, " +
                "        a.f_code01 as f_code01, " +
                "        a.f_code01name as f_code01name, " +
                "        a.f_code02 as f_code02, " +
                "        a.f_code02name as f_code02name, " +
                "        a.f_code03 as f_code03, " +
                "        a.f_code03name as f_code03name, " +
                "        a.f_code04 as f_code04, " +
                "        a.f_code04name as f_code04name, " +
                "        a.f_code05 as f_code05, " +
                "        a.f_code05name as f_code05name, " +
                "        a.f_mark01 as f_mark01, " +
                "        a.f_type as f_type, " +
                "        a.f_typename as f_typename, " +
                "        a.f_pdr as f_pdr, " +
                "        a.f_pdl as f_pdl, " +
                "        a.f_pd as f_pd, " +
                "        a.f_issellmemo as f_issellmemo, " +
                "        a.f_sellmemo as f_sellmemo " +
                " from " +
                " ( " +
                " select distinct " +
                "        (case when t_comp.f_comp is null then \'\' else rtrim(t_comp.f_comp) end) as f_comp, " +
                "        (case when t_comp.f_name is null then \'\' else rtrim(t_comp.f_name) end) as f_compname, " +
                "        (case when t_sell.f_rec is null then \'\' else rtrim(t_sell.f_rec) end) as f_rec, " +
                "        (case when t_sell.f_recsqno is null then \'\' else rtrim(t_sell.f_recsqno) end) as f_recsqno, " +
                "        (case when t_sell.f_kind is null then \'\' " +
                "              when t_sell.f_kind = \'1\' then \'一般銷貨\' " +
                "              when t_sell.f_kind = \'2\' then \'換架\' " +
                "             when t_sell.f_kind = \'3\' then \'鏡片換處方\' " +
                "              when t_sell.f_kind = \'4\' then \'隱形換處方\' " +
                "              when t_sell.f_kind = \'5\' then \'隱形破片換\' " +
                "              when t_sell.f_kind = \'6\' then \'客戶退貨\' " +
                "              when t_sell.f_kind = \'7\' then \'寄庫取貨\' " +
                "              when t_sell.f_kind = \'9\' then \'內部使用\' else \'\' end) as f_kind, " +
                "        (case when t_sell.f_date is null then \'\' else rtrim(t_sell.f_date) end) as f_date, " +
                "        (case when t_sell.f_date02 is null then \'\' else rtrim(t_sell.f_date02) end) as f_date02, " +
                "        (case when t_take.f_date is null then \'\' else rtrim(t_take.f_date) end) as f_date03, " +
                "        (case when t_sell.f_amon03 is null then 0 else t_sell.f_amon03 end) as f_amon03, " +
                "        (case when t_sell.f_amon is null then 0 else t_sell.f_amon end) as f_amon, " +
                "        (case when t_sell.f_amon02 is null then 0 else t_sell.f_amon02 end) as f_amon02, " +
                "        (case when t_sell.f_amon is null then 0 else t_sell.f_amon end) - (case when t_sell.f_amon02 is null then 0 else t_sell.f_amon02 end) as f_amonamon02, " +
                "        (case when t_sell.f_amon04 is null then 0 else t_sell.f_amon04 end) as f_amon04, " +
                "        (case when t_sell.f_code01 is null then \'\' else rtrim(t_sell.f_code01) end) as f_code01, " +
                "        (case when sales01.f_name is null then \'\' else rtrim(sales01.f_name) end) as f_code01name, " +
                "        (case when t_sell.f_code02 is null then \'\' else rtrim(t_sell.f_code02) end) as f_code02, " +
                "        (case when sales02.f_name is null then \'\' else rtrim(sales02.f_name) end) as f_code02name, " +
                "        (case when t_take.f_code01 is null then \'\' else rtrim(t_take.f_code01) end) as f_code03, " +
                "        (case when sales03.f_name is null then \'\' else rtrim(sales03.f_name) end) as f_code03name, " +
                "        (case when t_take.f_code02 is null then \'\' else rtrim(t_take.f_code02) end) as f_code04, " +
                "        (case when sales04.f_name is null then \'\' else rtrim(sales04.f_name) end) as f_code04name, " +
                "        (case when t_sell.f_code03 is null then \'\' else rtrim(t_sell.f_code03) end) as f_code05, " +
                "        (case when sales05.f_name is null then \'\' else rtrim(sales05.f_name) end) as f_code05name, " +
                "        (case when t_sell.f_mark01 is null or t_sell.f_mark01 = 0 then cast(0 as bit) else cast(1 as bit) end) as f_mark01, " +
                "        (case when t_sell.f_type is null then \'\' else rtrim(t_sell.f_type) end) as f_type, " +
                "        (case when t_type.f_name is null then \'\' else rtrim(t_type.f_name) end) as f_typename," +
                "        (case when t_cust02.f_bfpdr is not null and rtrim(t_cust02.f_bfpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bfpdl is not null and rtrim(t_cust02.f_bfpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bfpd is not null and rtrim(t_cust02.f_bfpd) <> \'\' " +
                "                  then (case when t_cust02.f_bfpdr is null then \'\' else rtrim(t_cust02.f_bfpdr) end)" +
                "             when t_cust02.f_bmpdr is not null and rtrim(t_cust02.f_bmpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bmpdl is not null and rtrim(t_cust02.f_bmpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bmpd is not null and rtrim(t_cust02.f_bmpd) <> \'\' " +
                "                  then (case when t_cust02.f_bmpdr is null then \'\' else rtrim(t_cust02.f_bmpdr) end)" +
                "             when t_cust02.f_bnpdr is not null and rtrim(t_cust02.f_bnpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bnpdl is not null and rtrim(t_cust02.f_bnpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bnpd is not null and rtrim(t_cust02.f_bnpd) <> \'\' " +
                "                  then (case when t_cust02.f_bnpdr is null then \'\' else rtrim(t_cust02.f_bnpdr) end) " +
                "                  else \'\' end) as f_pdr," +
                "        (case when t_cust02.f_bfpdr is not null and rtrim(t_cust02.f_bfpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bfpdl is not null and rtrim(t_cust02.f_bfpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bfpd is not null and rtrim(t_cust02.f_bfpd) <> \'\' " +
                "                  then (case when t_cust02.f_bfpdl is null then \'\' else rtrim(t_cust02.f_bfpdl) end)" +
                "             when t_cust02.f_bmpdr is not null and rtrim(t_cust02.f_bmpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bmpdl is not null and rtrim(t_cust02.f_bmpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bmpd is not null and rtrim(t_cust02.f_bmpd) <> \'\' " +
                "                  then (case when t_cust02.f_bmpdl is null then \'\' else rtrim(t_cust02.f_bmpdl) end)" +
                "             when t_cust02.f_bnpdr is not null and rtrim(t_cust02.f_bnpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bnpdl is not null and rtrim(t_cust02.f_bnpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bnpd is not null and rtrim(t_cust02.f_bnpd) <> \'\' " +
                "                  then (case when t_cust02.f_bnpdl is null then \'\' else rtrim(t_cust02.f_bnpdl) end) " +
                "                  else \'\' end) as f_pdl," +
                "        (case when t_cust02.f_bfpdr is not null and rtrim(t_cust02.f_bfpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bfpdl is not null and rtrim(t_cust02.f_bfpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bfpd is not null and rtrim(t_cust02.f_bfpd) <> \'\' " +
                "                  then (case when t_cust02.f_bfpd is null then \'\' else rtrim(t_cust02.f_bfpd) end)" +
                "             when t_cust02.f_bmpdr is not null and rtrim(t_cust02.f_bmpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bmpdl is not null and rtrim(t_cust02.f_bmpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bmpd is not null and rtrim(t_cust02.f_bmpd) <> \'\' " +
                "                  then (case when t_cust02.f_bmpd is null then \'\' else rtrim(t_cust02.f_bmpd) end)" +
                "             when t_cust02.f_bnpdr is not null and rtrim(t_cust02.f_bnpdr) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bnpdl is not null and rtrim(t_cust02.f_bnpdl) <> \'\' " +
                "                  or " +
                "                  t_cust02.f_bnpd is not null and rtrim(t_cust02.f_bnpd) <> \'\' " +
                "                  then (case when t_cust02.f_bnpd is null then \'\' else rtrim(t_cust02.f_bnpd) end) " +
                "                  else \'\' end) as f_pd, " +
                "        (case when t_cust02.f_memo07 is null or rtrim(t_cust02.f_memo07) = \'\' then cast(0 as bit) else cast(1 as bit) end) as f_issellmemo, " +
                "        (case when t_cust02.f_memo07 is null or rtrim(t_cust02.f_memo07) = \'\' then \'\' else rtrim(t_cust02.f_memo07) end) as f_sellmemo " +
                " from     t_cross " +
                "             left join t_sell on t_cross.f_recsqno = t_sell.f_recsqno " +
                "             left join t_comp on t_sell.f_comp = t_comp.f_comp " +
                "             left join t_sales as sales01 on t_sell.f_code01 = sales01.f_code " +
                "             left join t_sales as sales02 on t_sell.f_code02 = sales02.f_code " +
                "             left join t_sales as sales05 on t_sell.f_code03 = sales05.f_code " +
                "             left join t_take on t_sell.f_recsqno = t_take.f_recsqno and (t_take.f_kind = \'1\' or t_take.f_kind = \'3\') " +
                "             left join t_sales as sales03 on t_take.f_code01 = sales03.f_code " +
                "             left join t_sales as sales04 on t_take.f_code02 = sales04.f_code " +
                "             left join t_cust02 on t_sell.f_recsqno = t_cust02.f_recsqno" +
                "             left join t_type on t_sell.f_type = t_type.f_code, " +
                "      #tmp_recsqno " +
                " where t_sell.f_recsqno = #tmp_recsqno.f_recsqno and t_cross.f_kind <> \'3\' and t_sell.f_recsqno is not null " +
                " union all " +
                " select (case when t_comp.f_comp is null then \'\' else rtrim(t_comp.f_comp) end) as f_comp, " +
                "        (case when t_comp.f_name is null then \'\' else rtrim(t_comp.f_name) end) as f_compname, " +
                "        (case when t_osell.f_rec is null then \'\' else rtrim(t_osell.f_rec) end) as f_rec, " +
                "        (case when t_osell.f_recsqno is null then \'\' else rtrim(t_osell.f_recsqno) end) as f_recsqno, " +
                "        \'舊系統轉入\' as f_kind, " +
                "        (case when t_osell.f_date is null then \'\' else rtrim(t_osell.f_date) end) as f_date, " +
                "        \'\' as f_date02, " +
                "        \'\' as f_date03, " +
                "        (case when t_osell.f_amon is null then 0 else t_osell.f_amon end) as f_amon03, " +
                "        (case when t_osell.f_amon is null then 0 else t_osell.f_amon end) as f_amon, " +
                "        (case when t_osell.f_amon02 is null then 0 else t_osell.f_amon02 end) as f_amon02, " +
                "        (case when t_osell.f_amon is null then 0 else t_osell.f_amon end) - (case when t_osell.f_amon02 is null then 0 else t_osell.f_amon02 end) as f_amonamon02, " +
                "        0 as f_amon04, " +
                "        (case when t_osell.f_code01 is null then \'\' else rtrim(t_osell.f_code01) end) as f_code01, " +
                "        (case when osales01.f_name is null then \'\' else rtrim(osales01.f_name) end) as f_code01name, " +
                "        (case when t_osell.f_code02 is null then \'\' else rtrim(t_osell.f_code02) end) as f_code02, " +
                "        (case when osales02.f_name is null then \'\' else rtrim(osales02.f_name) end) as f_code02name, " +
                "        (case when t_osell.f_code03 is null then \'\' else rtrim(t_osell.f_code03) end) as f_code03, " +
                "        (case when osales03.f_name is null then \'\' else rtrim(osales03.f_name) end) as f_code03name, " +
                "        \'\' as f_code04, " +
                "        \'\' as f_code04name, " +
                "        \'\' as f_code05, " +
                "        \'\' as f_code05name, " +
                "        cast(1 as bit) as f_mark01, " +
                "        \'\' as f_type, " +
                "        \'\' as f_typename, " +
                "        \'\' as f_pdr, " +
                "        \'\' as f_pdl, " +
                "        \'\' as f_pd, " +
                "        cast(0 as bit) as f_issellmemo, " +
                "        \'\' as f_sellmemo " +
                " from t_osell left join t_comp on t_osell.f_comp = t_comp.f_comp " +
                "              left join t_sales as osales01 on t_osell.f_code01 = osales01.f_code " +
                "              left join t_sales as osales02 on t_osell.f_code02 = osales02.f_code " +
                "              left join t_sales as osales03 on t_osell.f_code03 = osales03.f_code, " +
                "     #tmp_recsqno " +
                " where t_osell.f_recsqno = #tmp_recsqno.f_recsqno " +
                " " +
                " ) as a order by a.f_date desc, a.f_recsqno desc  ";


        // f_pdr, f_pdl and f_pd are taken as one trio from the first of the bf, bm and bn column
        // groups that holds any non-blank value, so the three values never mix groups. If bf is
        // all blank and bm has only pdr '32', the result is pdr '32' with blank pdl and pd. Kind
        // codes 1 to 7 and 9 become labels, and other codes become blank.
        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Uses the same reply rule as GetCust. Data shows the print action; an empty or
                // error reply hides it. isPrint is kept in step so a rebuilt menu matches.
                if (result != null && !result.trim().equals("") && (result.trim().length() < 5 || !result.substring(0, 5).equals("Error"))) {

                    if (result == null || result.trim().equals("")) {
                        Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                        if (itemPrint != null) itemPrint.setVisible(false);
                        isPrint = false;
                    } else {
                        result = result.trim();

                        if (itemPrint != null) itemPrint.setVisible(true);
                        isPrint = true;

                        // The raw JSON is posted under "selllistRequestKey" in the child fragment
                        // manager, and the page registered for that key receives it. The fragment
                        // result API keeps the latest result for a key until a started listener
                        // takes it, so the order of page creation does not matter.
                        Bundle bundle = new Bundle();
                        bundle.putString("selllistKey", result);
                        if (isAdded()) getChildFragmentManager().setFragmentResult("selllistRequestKey", bundle);

                    }


                } else {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    if (itemPrint != null) itemPrint.setVisible(false);
                    isPrint = false;
                }
            }
        }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, querySell);
    }

    /**
     * Loads the sales list again together with every detail line of those sales, and posts both to
     * the pages under one request key.
     */
    private void GetCustSell02(String peno) {
        // quotes are doubled so the value stays inside its SQL string literal
        peno = peno.trim().replace("'", "''");

        // The first SELECT repeats GetSellList's list. The second lists detail lines from t_sell02
        // and from old-system t_osell02. A missing stock code becomes 'E'. Maker, brand and list
        // price come from t_bar when the barcode matches, else from t_costcode, else blank or 0.
        // f_rec02 is the order number of an earlier sale linked through t_sell03. Each sale's
        // lines sort by f_secno.
        String querySell = "" +
                " If Object_Id('tempdb..#tmp_recsqno') is not null " +
                "    Drop Table #tmp_recsqno; " +
                " with t_recsqno as " +
                "        ( " +
                "        select t_cross.f_recsqno as f_recsqno " +
                "        from t_cross " +
                "       where t_cross.f_peno = '" + peno + "' " +
                "        union all " +
                "        select t_sell03.f_recsqno as f_recsqno " +
                "        from t_recsqno " +
                "             inner join t_sell03 on t_recsqno.f_recsqno = t_sell03.f_recsqno02 " +
                "        where t_sell03.f_recsqno is not null " +
                "        ) " +
                " select distinct * " +
                " into #tmp_recsqno from t_recsqno; " +
                " " +
                " select a.f_comp as f_comp, " +
                "        a.f_compname as f_compname, " +
                "    a.f_recsqno as f_recsqno, " +
                "    a.f_rec as f_rec, " +
                "    a.f_kind as f_kind, " +
                "    a.f_date as f_date, " +
                "    a.f_date02 as f_date02, " +
                "    a.f_date03 as f_date03, " +
                "    a.f_amon03 as f_amon03, " +
                "    a.f_amon as f_amon, " +
                "    a.f_amon02 as f_amon02, " +
                "    a.f_amonamon02 as f_amonamon02, " +
                "    a.f_amon04 as f_amon04, " +
                "    a.f_code01 as f_code01, " +
                "    a.f_code01name as f_code01name, " +
                "    a.f_code02 as f_code02, " +
                "    a.f_code02name as f_code02name, " +
                "    a.f_code03 as f_code03, " +
                "    a.f_code03name as f_code03name, " +
                "    a.f_code04 as f_code04, " +
                "    a.f_code04name as f_code04name, " +
                "    a.f_code05 as f_code05, " +
                "    a.f_code05name as f_code05name, " +
                "    a.f_mark01 as f_mark01, " +
                "    a.f_type as f_type, " +
                "    a.f_typename as f_typename, " +
                "    a.f_pdr as f_pdr, " +
                "    a.f_pdl as f_pdl, " +
                "    a.f_pd as f_pd, " +
                "        a.f_issellmemo as f_issellmemo, " +
                "        a.f_sellmemo as f_sellmemo " +
                " from ( " +
                " select distinct " +
                "        (case when t_comp.f_comp is null then \'\' else rtrim(t_comp.f_comp) end) as f_comp, " +
                "        (case when t_comp.f_name is null then \'\' else rtrim(t_comp.f_name) end) as f_compname, " +
                "    (case when t_sell.f_rec is null then \'\' else rtrim(t_sell.f_rec) end) as f_rec, " +
                "    (case when t_sell.f_recsqno is null then \'\' else rtrim(t_sell.f_recsqno) end) as f_recsqno, " +
                "    (case when t_sell.f_kind is null then \'\'  " +
                "          when t_sell.f_kind = \'1\' then \'一般銷貨\' " +
                "          when t_sell.f_kind = \'2\' then \'換架\' " +
                "          when t_sell.f_kind = \'3\' then \'鏡片換處方\' " +
                "          when t_sell.f_kind = \'4\' then \'隱形換處方\' " +
                "          when t_sell.f_kind = \'5\' then \'隱形破片換\' " +
                "          when t_sell.f_kind = \'6\' then \'客戶退貨\' " +
                "          when t_sell.f_kind = \'7\' then \'寄庫取貨\' " +
                "          when t_sell.f_kind = \'9\' then \'內部使用\' else \'\' end) as f_kind, " +
                "    (case when t_sell.f_date is null then \'\' else rtrim(t_sell.f_date) end) as f_date, " +
                "    (case when t_sell.f_date02 is null then \'\' else rtrim(t_sell.f_date02) end) as f_date02, " +
                "    (case when t_take.f_date is null then \'\' else rtrim(t_take.f_date) end) as f_date03, " +
                "    (case when t_sell.f_amon03 is null then 0 else t_sell.f_amon03 end) as f_amon03, " +
                "    (case when t_sell.f_amon is null then 0 else t_sell.f_amon end) as f_amon, " +
                "    (case when t_sell.f_amon02 is null then 0 else t_sell.f_amon02 end) as f_amon02, " +
                "    (case when t_sell.f_amon is null then 0 else t_sell.f_amon end) - (case when t_sell.f_amon02 is null then 0 else t_sell.f_amon02 end) as f_amonamon02, " +
                "    (case when t_sell.f_amon04 is null then 0 else t_sell.f_amon04 end) as f_amon04, " +
                "    (case when t_sell.f_code01 is null then \'\' else rtrim(t_sell.f_code01) end) as f_code01, " +
                "    (case when sales01.f_name is null then \'\' else rtrim(sales01.f_name) end) as f_code01name, " +
                "    (case when t_sell.f_code02 is null then \'\' else rtrim(t_sell.f_code02) end) as f_code02, " +
                "    (case when sales02.f_name is null then \'\' else rtrim(sales02.f_name) end) as f_code02name, " +
                "    (case when t_take.f_code01 is null then \'\' else rtrim(t_take.f_code01) end) as f_code03, " +
                "    (case when sales03.f_name is null then \'\' else rtrim(sales03.f_name) end) as f_code03name, " +
                "    (case when t_take.f_code02 is null then \'\' else rtrim(t_take.f_code02) end) as f_code04, " +
                "    (case when sales04.f_name is null then \'\' else rtrim(sales04.f_name) end) as f_code04name, " +
                "    (case when t_sell.f_code03 is null then \'\' else rtrim(t_sell.f_code03) end) as f_code05, " +
                "    (case when sales05.f_name is null then \'\' else rtrim(sales05.f_name) end) as f_code05name, " +
                "    (case when t_sell.f_mark01 is null or t_sell.f_mark01 = 0 then cast(0 as bit) else cast(1 as bit) end) as f_mark01, " +
                "    (case when t_sell.f_type is null then \'\' else rtrim(t_sell.f_type) end) as f_type, " +
                "    (case when t_type.f_name is null then \'\' else rtrim(t_type.f_name) end) as f_typename, " +
                "    (case when t_cust02.f_bfpdr is not null and rtrim(t_cust02.f_bfpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bfpdl is not null and rtrim(t_cust02.f_bfpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bfpd is not null and rtrim(t_cust02.f_bfpd) <> \'\'  " +
                "             then (case when t_cust02.f_bfpdr is null then \'\' else rtrim(t_cust02.f_bfpdr) end) " +
                "            when t_cust02.f_bmpdr is not null and rtrim(t_cust02.f_bmpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bmpdl is not null and rtrim(t_cust02.f_bmpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bmpd is not null and rtrim(t_cust02.f_bmpd) <> \'\'  " +
                "             then (case when t_cust02.f_bmpdr is null then \'\' else rtrim(t_cust02.f_bmpdr) end) " +
                "            when t_cust02.f_bnpdr is not null and rtrim(t_cust02.f_bnpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bnpdl is not null and rtrim(t_cust02.f_bnpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bnpd is not null and rtrim(t_cust02.f_bnpd) <> \'\'  " +
                "             then (case when t_cust02.f_bnpdr is null then \'\' else rtrim(t_cust02.f_bnpdr) end)  " +
                "             else \'\' end) as f_pdr, " +
                "    (case when t_cust02.f_bfpdr is not null and rtrim(t_cust02.f_bfpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bfpdl is not null and rtrim(t_cust02.f_bfpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bfpd is not null and rtrim(t_cust02.f_bfpd) <> \'\'  " +
                "             then (case when t_cust02.f_bfpdl is null then \'\' else rtrim(t_cust02.f_bfpdl) end) " +
                "            when t_cust02.f_bmpdr is not null and rtrim(t_cust02.f_bmpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bmpdl is not null and rtrim(t_cust02.f_bmpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bmpd is not null and rtrim(t_cust02.f_bmpd) <> \'\'  " +
                "             then (case when t_cust02.f_bmpdl is null then \'\' else rtrim(t_cust02.f_bmpdl) end) " +
                "            when t_cust02.f_bnpdr is not null and rtrim(t_cust02.f_bnpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bnpdl is not null and rtrim(t_cust02.f_bnpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bnpd is not null and rtrim(t_cust02.f_bnpd) <> \'\'  " +
                "             then (case when t_cust02.f_bnpdl is null then \'\' else rtrim(t_cust02.f_bnpdl) end)  " +
                "             else \'\' end) as f_pdl, " +
                "    (case when t_cust02.f_bfpdr is not null and rtrim(t_cust02.f_bfpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bfpdl is not null and rtrim(t_cust02.f_bfpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bfpd is not null and rtrim(t_cust02.f_bfpd) <> \'\'  " +
                "             then (case when t_cust02.f_bfpd is null then \'\' else rtrim(t_cust02.f_bfpd) end) " +
                "            when t_cust02.f_bmpdr is not null and rtrim(t_cust02.f_bmpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bmpdl is not null and rtrim(t_cust02.f_bmpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bmpd is not null and rtrim(t_cust02.f_bmpd) <> \'\'  " +
                "             then (case when t_cust02.f_bmpd is null then \'\' else rtrim(t_cust02.f_bmpd) end) " +
                "            when t_cust02.f_bnpdr is not null and rtrim(t_cust02.f_bnpdr) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bnpdl is not null and rtrim(t_cust02.f_bnpdl) <> \'\'  " +
                "                 or  " +
                "                 t_cust02.f_bnpd is not null and rtrim(t_cust02.f_bnpd) <> \'\'  " +
                "             then (case when t_cust02.f_bnpd is null then \'\' else rtrim(t_cust02.f_bnpd) end)  " +
                "             else \'\' end) as f_pd, " +
                "        (case when t_cust02.f_memo07 is null or rtrim(t_cust02.f_memo07) = \'\' then cast(0 as bit) else cast(1 as bit) end) as f_issellmemo, " +
                "        (case when t_cust02.f_memo07 is null or rtrim(t_cust02.f_memo07) = \'\' then \'\' else rtrim(t_cust02.f_memo07) end) as f_sellmemo " +
                " from t_cross " +
                "    left join t_sell on t_cross.f_recsqno = t_sell.f_recsqno " +
                "    left join t_comp on t_sell.f_comp = t_comp.f_comp " +
                "    left join t_sales as sales01 on t_sell.f_code01 = sales01.f_code " +
                "    left join t_sales as sales02 on t_sell.f_code02 = sales02.f_code " +
                "    left join t_sales as sales05 on t_sell.f_code03 = sales05.f_code " +
                "    left join t_take on t_sell.f_recsqno = t_take.f_recsqno and (t_take.f_kind = \'1\' or t_take.f_kind = \'3\') " +
                "    left join t_sales as sales03 on t_take.f_code01 = sales03.f_code " +
                "    left join t_sales as sales04 on t_take.f_code02 = sales04.f_code " +
                "    left join t_cust02 on t_sell.f_recsqno = t_cust02.f_recsqno " +
                "    left join t_type on t_sell.f_type = t_type.f_code, " +
                "  #tmp_recsqno " +
                " where t_cross.f_recsqno = #tmp_recsqno.f_recsqno and t_cross.f_kind <> \'3\' and t_sell.f_recsqno is not null " +
                " union all " +
                " select (case when t_comp.f_comp is null then \'\' else rtrim(t_comp.f_comp) end) as f_comp, " +
                "        (case when t_comp.f_name is null then \'\' else rtrim(t_comp.f_name) end) as f_compname, " +
                "    (case when t_osell.f_rec is null then \'\' else rtrim(t_osell.f_rec) end) as f_rec, " +
                "    (case when t_osell.f_recsqno is null then \'\' else rtrim(t_osell.f_recsqno) end) as f_recsqno, " +
                "    \'舊系統轉入\' as f_kind, " +
                "    (case when t_osell.f_date is null then \'\' else rtrim(t_osell.f_date) end) as f_date, " +
                "    \'\' as f_date02, " +
                "    \'\' as f_date03, " +
                "    (case when t_osell.f_amon is null then 0 else t_osell.f_amon end) as f_amon03, " +
                "    (case when t_osell.f_amon is null then 0 else t_osell.f_amon end) as f_amon, " +
                "    (case when t_osell.f_amon02 is null then 0 else t_osell.f_amon02 end) as f_amon02, " +
                "    (case when t_osell.f_amon is null then 0 else t_osell.f_amon end) - (case when t_osell.f_amon02 is null then 0 else t_osell.f_amon02 end) as f_amonamon02, " +
                "    0 as f_amon04, " +
                "    (case when t_osell.f_code01 is null then \'\' else rtrim(t_osell.f_code01) end) as f_code01, " +
                "    (case when osales01.f_name is null then \'\' else rtrim(osales01.f_name) end) as f_code01name, " +
                "    (case when t_osell.f_code02 is null then \'\' else rtrim(t_osell.f_code02) end) as f_code02, " +
                "    (case when osales02.f_name is null then \'\' else rtrim(osales02.f_name) end) as f_code02name, " +
                "    (case when t_osell.f_code03 is null then \'\' else rtrim(t_osell.f_code03) end) as f_code03, " +
                "    (case when osales03.f_name is null then \'\' else rtrim(osales03.f_name) end) as f_code03name, " +
                "    \'\' as f_code04, " +
                "    \'\' as f_code04name, " +
                "    \'\' as f_code05, " +
                "    \'\' as f_code05name, " +
                "    cast(1 as bit) as f_mark01, " +
                "    \'\' as f_type, " +
                "    \'\' as f_typename, " +
                "    \'\' as f_pdr, " +
                "    \'\' as f_pdl, " +
                "    \'\' as f_pd, " +
                "        cast(0 as bit) as f_issellmemo, " +
                "        \'\' as f_sellmemo " +
                " from t_osell left join t_comp on t_osell.f_comp = t_comp.f_comp " +
                "  left join t_sales as osales01 on t_osell.f_code01 = osales01.f_code " +
                "  left join t_sales as osales02 on t_osell.f_code02 = osales02.f_code " +
                "  left join t_sales as osales03 on t_osell.f_code03 = osales03.f_code, " +
                "   #tmp_recsqno " +
                " where t_osell.f_recsqno = #tmp_recsqno.f_recsqno " +
                " ) as a order by a.f_date desc, a.f_recsqno desc; " +
                " " +
                " select " +
                "    a.f_date as f_date, a.f_recsqno as f_recsqno, a.f_secno as f_secno, a.f_stock as f_stock, a.f_btype as f_btype, a.f_maco as f_maco, a.f_bran as f_bran, a.f_prod as f_prod, a.f_diff as f_diff, a.f_sph as f_sph, a.f_cyl as f_cyl, a.f_ax as f_ax, a.f_add as f_add, a.f_pric as f_pric, a.f_sale02 as f_sale02, a.f_memo as f_memo, a.f_rec02 as f_rec02 " +
                " from ( " +
                "    select (case when t_sell.f_date is null then \'\' else rtrim(t_sell.f_date) end) as f_date, " +
                "        (case when t_sell02.f_recsqno is null then \'\' else rtrim(t_sell02.f_recsqno) end) as f_recsqno, " +
                "        (case when t_sell02.f_secno is null then \'\' else rtrim(t_sell02.f_secno) end) as f_secno, " +
                "        (case when t_sell02.f_stock is null then \'E\' else rtrim(t_sell02.f_stock) end) as f_stock, " +
                "        (case when t_sell02.f_btype is not null and t_sell02.f_btype = 1 then cast(1 as bit) else cast(0 as bit) end) as f_btype, " +
                "        (case when t_bar.f_scode is not null then " +
                "                  (case when t_bar.f_maco is null then \'\' else rtrim(t_bar.f_maco) end)  " +
                "             when t_costcode.f_costcode is not null then " +
                "                  (case when t_costcode.f_maco is null then \'\' else rtrim(t_costcode.f_maco) end)  " +
                "             else \'\' end) as f_maco, " +
                "        (case when t_bar.f_scode is not null then " +
                "                  (case when t_bar.f_bran is null then \'\' else rtrim(t_bar.f_bran) end)  " +
                "             when t_costcode.f_costcode is not null then " +
                "                  (case when t_costcode.f_bran is null then \'\' else rtrim(t_costcode.f_bran) end)  " +
                "             else \'\' end) as f_bran, " +
                "        (case when t_sell02.f_prod is null then \'\' else rtrim(t_sell02.f_prod) end) as f_prod, " +
                "        (case when t_sell02.f_diff is null then \'\' else rtrim(t_sell02.f_diff) end) as f_diff, " +
                "        (case when t_sell02.f_sph is null then \'\' else rtrim(t_sell02.f_sph) end) as f_sph, " +
                "        (case when t_sell02.f_cyl is null then \'\' else rtrim(t_sell02.f_cyl) end) as f_cyl, " +
                "        (case when t_sell02.f_ax is null then \'\' else rtrim(t_sell02.f_ax) end) as f_ax, " +
                "        (case when t_sell02.f_add is null then \'\' else rtrim(t_sell02.f_add) end) as f_add, " +
                "        (case when t_bar.f_pric is not null then " +
                "                  (case when t_bar.f_pric is null then 0 else t_bar.f_pric end)  " +
                "             when t_costcode.f_costcode is not null then " +
                "                  (case when t_costcode.f_pric is null then 0 else t_costcode.f_pric end)  " +
                "             else 0 end) as f_pric, " +
                "        (case when t_sell02.f_sale02 is null then 0 else t_sell02.f_sale02 end) as f_sale02, " +
                "        (case when t_bar.f_memo is null then \'\' else rtrim(t_bar.f_memo) end) as f_memo, " +
                "        (case when osell.f_recsqno is null then \'\' else rtrim(osell.f_rec) end) as f_rec02 " +
                "    from t_cross "+
                "        left join t_sell on t_cross.f_recsqno = t_sell.f_recsqno "+
                "             left join t_sell02 on t_sell.f_recsqno = t_sell02.f_recsqno "+
                "        left join t_sell03 on t_sell02.f_recsqno = t_sell03.f_recsqno and t_sell02.f_secno = t_sell03.f_secno "+
                "        left join t_sell06 on t_sell02.f_recsqno = t_sell06.f_recsqno and t_sell02.f_secno = t_sell06.f_secno "+
                "        left join t_sell as osell on t_sell03.f_recsqno02 = osell.f_recsqno "+
                "        left join t_bar on t_sell02.f_scode = t_bar.f_scode "+
                "        left join t_costcode on t_sell06.f_costcode = t_costcode.f_costcode, "+
                "        #tmp_recsqno "+
                "    where t_cross.f_recsqno = #tmp_recsqno.f_recsqno and t_cross.f_kind <> \'3\' and t_sell.f_recsqno is not null "+
                " "+
                "    union all "+
                " "+
                "    select (case when t_osell.f_date is null then \'\' else rtrim(t_osell.f_date) end) as f_date, "+
                "        (case when t_osell02.f_recsqno is null then \'\' else rtrim(t_osell02.f_recsqno) end) as f_recsqno, "+
                "        (case when t_osell02.f_secno is null then \'\' else rtrim(t_osell02.f_secno) end) as f_secno, "+
                "        (case when t_osell02.f_stock is null then \'E\' else rtrim(t_osell02.f_stock) end) as f_stock, "+
                "        cast(0 as bit) as f_btype, "+
                "        (case when t_osell02.f_maco is null then \'\' else rtrim(t_osell02.f_maco) end) as f_maco, "+
                "        (case when t_osell02.f_bran is null then \'\' else rtrim(t_osell02.f_bran) end) as f_bran, "+
                "        (case when t_osell02.f_prod is null then \'\' else rtrim(t_osell02.f_prod) end) as f_prod, "+
                "        (case when t_osell02.f_diff is null then \'\' else rtrim(t_osell02.f_diff) end) as f_diff, "+
                "        (case when t_osell02.f_sph is null then \'\' else rtrim(t_osell02.f_sph) end) as f_sph, "+
                "        (case when t_osell02.f_cyl is null then \'\' else rtrim(t_osell02.f_cyl) end) as f_cyl, "+
                "        (case when t_osell02.f_ax is null then \'\' else rtrim(t_osell02.f_ax) end) as f_ax, "+
                "        (case when t_osell02.f_add is null then \'\' else rtrim(t_osell02.f_add) end) as f_add, "+
                "        (case when t_osell02.f_pric is null then 0 else t_osell02.f_pric end) as f_pric, "+
                "        (case when t_osell02.f_sale is null then 0 else t_osell02.f_sale end) as f_sale02, "+
                "        (case when t_osell02.f_memo is null then \'\' else rtrim(t_osell02.f_memo) end) as f_memo, "+
                "        \'\' as f_rec02 "+
                "    from t_cross "+
                "             left join t_osell on t_cross.f_recsqno = t_osell.f_recsqno "+
                "        left join t_osell02 on t_osell.f_recsqno = t_osell02.f_recsqno, "+
                "        #tmp_recsqno "+
                "    where t_cross.f_recsqno = #tmp_recsqno.f_recsqno and t_cross.f_kind <> \'3\' and t_osell.f_recsqno is not null "+
                " ) as a order by f_date desc, f_recsqno desc, f_secno asc ";



        // The extra "2" argument is passed to DBQueryAsyncTask along with the query. The reply is
        // read as a JSON array of strings, and elements 0 and 1 are posted as the list and the
        // detail lines.
        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null && !result.trim().equals("") && (result.trim().length() < 5 || !result.substring(0, 5).equals("Error"))) {

                    if (result == null || result.trim().equals("")) {
                        Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                    } else {
                        result = result.trim();

                        Gson gson = new Gson();
                        String[] strings = gson.fromJson(result, String[].class);
                        String sellString = strings[0].trim();
                        String sell02String = strings[1].trim();



                        // Both strings travel in one bundle under
                        // "selllistDetailsell02RequestKey", so the receiving page gets the list
                        // and its lines together.
                        Bundle bundle = new Bundle();
                        bundle.putString("selllistdetailsellKey", sellString);
                        bundle.putString("selllistdetailsell02Key", sell02String);
                        if (isAdded()) getChildFragmentManager().setFragmentResult("selllistDetailsell02RequestKey", bundle);

                    }


                } else {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, querySell, "2");

    }

    /**
     * Loads the customer's sales from t_subsell dated within the past 365 days, together with
     * their lines, and posts both to the pages.
     */
    private void GetCustSubSell(String peno) {
        // quotes are doubled so the value stays inside its SQL string literal
        peno = peno.trim().replace("'", "''");

        // The cutoff is built in the same format f_date uses. When f_datetype is 'C', the first
        // four characters of dbo.gettoday() plus 1911 give the year, so "01130315" becomes
        // 2024-03-15. Subtracting 365 days gives 2023-03-16. Then 2023 - 1911 + 10000 = 10112, and
        // characters 2 to 5 give "0112", so the cutoff is "01120316". Otherwise the cutoff is
        // yyyymmdd. Both are fixed-width digits, so they compare correctly as strings.
        String querySell = "" +
                " DECLARE @_datetype char(1) " +
                " DECLARE @_lastyearoftoday char(8) " +
                " declare @_date date " +
                " declare @d_date date " +
                "  " +
                " Select Top 1 @_datetype = dbo.t_sys.f_datetype From dbo.t_sys " +
                "  " +
                " if @_datetype = 'C' " +
                " set @_date = convert(date, convert(varchar(4), convert(int, substring(dbo.gettoday(), 1, 4)) + 1911) + substring(dbo.gettoday(), 5, 4)) " +
                " else " +
                " set @_date = getdate() " +
                " " +
                " set @d_date = DATEADD(day, -365, @_date) " +
                " " +
                " if @_datetype = 'C' " +
                " set @_lastyearoftoday = substring(convert(varchar, convert(int, substring(convert(varchar, @d_date, 112), 1, 4)) - 1911 + 10000), 2, 4) + substring(convert(varchar, @d_date, 112), 5, 4) " +
                " else " +
                " set @_lastyearoftoday = substring(convert(varchar, @d_date, 112), 1, 8) " +
                " " +
                " " +
                " select distinct " +
                "    (case when t_comp.f_comp is null then '' else rtrim(t_comp.f_comp) end) as f_comp, " +
                "        (case when t_comp.f_name is null then '' else rtrim(t_comp.f_name) end) as f_compname, " +
                "    (case when t_subsell.f_subsell is null then '' else rtrim(t_subsell.f_subsell) end) as f_subsell, " +
                "    (case when t_subsell.f_date is null then '' else rtrim(t_subsell.f_date) end) as f_date, " +
                "    (case when t_subsell.f_amon02 is null then 0 else t_subsell.f_amon02 end) as f_amon02, " +
                "    (case when t_subsell.f_amon03 is null then 0 else t_subsell.f_amon03 end) as f_amon03,     " +
                "    (case when t_subsell.f_amon is null then 0 else t_subsell.f_amon end) as f_amon, " +
                "    (case when t_subsell07.f_code01 is null then '' else rtrim(t_subsell07.f_code01) end) as f_code01, " +
                "    (case when sales01.f_name is null then '' else rtrim(sales01.f_name) end) as f_code01name, " +
                "    (case when t_subsell.f_type is null then '' else rtrim(t_subsell.f_type) end) as f_type, " +
                "    (case when t_type.f_name is null then '' else rtrim(t_type.f_name) end) as f_typename " +
                " from t_subsell " +
                "    left join t_comp on t_subsell.f_comp = t_comp.f_comp " +
                "    left join t_type on t_subsell.f_type = t_type.f_code " +
                "    left join t_subsell07 on t_subsell.f_subsell = t_subsell07.f_subsell " +
                "    left join t_sales as sales01 on t_subsell07.f_code01 = sales01.f_code " +
                " where t_subsell.f_peno = '" + peno + "' " +
                " and t_subsell.f_date >= @_lastyearoftoday " +
                " order by f_date desc, f_subsell desc; " +
                " " +
                " Select rtrim(t_subsell.f_comp) as f_comp, " +
                "        t_subsell.f_subsell as f_subsell, " +
                "        t_subsell.f_date as f_date, " +
                "        t_subsell.f_amon02 as f_amon02, " +
                "        t_subsell.f_amon as f_amon, " +
                "        t_subsell02.f_secno as f_secno, " +
                "        (case when t_subsell02.f_kind = \'1\' then (case when bar01.f_stock is null then t_subsell02.f_stock else bar01.f_stock end) else (case when bar02.f_stock is null then t_subsell02.f_stock else bar02.f_stock end) end) as f_stock, " +
                "        (case when t_subsell02.f_kind = \'1\' then (case when bar01.f_maco is null then \'\' else rtrim(bar01.f_maco) end) else (case when bar02.f_maco is null then \'\' else rtrim(bar02.f_maco) end) end) as f_maco, " +
                "        (case when t_subsell02.f_kind = \'1\' then (case when bar01.f_bran is null then \'\' else rtrim(bar01.f_bran) end) else (case when bar02.f_bran is null then \'\' else rtrim(bar02.f_bran) end) end) as f_bran, " +
                "        (case when t_subsell02.f_prod is null then \'\' else rtrim(t_subsell02.f_prod) end) as f_prod, " +
                "        (case when t_subsell02.f_diff is null then \'\' else rtrim(t_subsell02.f_diff) end) as f_diff, " +
                "        (case when t_subsell02.f_kind = \'1\' then (case when t_subsell02.f_sph is not null and rtrim(t_subsell02.f_sph) <> \'\' then rtrim(t_subsell02.f_sph) when bar01.f_sph is null then \'\' else rtrim(bar01.f_sph) end) else (case when bar02.f_sph is null then \'\' else rtrim(bar02.f_sph) end) end) as f_sph, " +
                "        (case when t_subsell02.f_kind = \'1\' then (case when t_subsell02.f_cyl is not null and rtrim(t_subsell02.f_cyl) <> \'\' then rtrim(t_subsell02.f_cyl) when bar01.f_cyl is null then \'\' else rtrim(bar01.f_cyl) end) else (case when bar02.f_cyl is null then \'\' else rtrim(bar02.f_cyl) end) end) as f_cyl, " +
                "        (case when t_subsell02.f_ax is null then \'\' else rtrim(t_subsell02.f_ax) end) as f_ax, " +
                "        (case when t_subsell02.f_kind = \'1\' then (case when t_subsell02.f_sph is not null and rtrim(t_subsell02.f_sph) <> \'\' then rtrim(t_subsell02.f_add) when bar01.f_add is null then \'\' else rtrim(bar01.f_add) end) else (case when bar02.f_add is null then \'\' else rtrim(bar02.f_add) end) end) as f_add, " +
                "        (case when t_subsell02.f_kind = \'1\' then (case when bar01.f_pric is null then 0 else bar01.f_pric end) else (case when bar02.f_pric is null then 0 else bar02.f_pric end) end) as f_pric, " +
                "        t_subsell02.f_sale02 as f_sale02, " +
                "        (case when t_subsell02.f_kind = \'1\' then cast(0 as bit) else cast( 1 as bit) end) as f_btype " +
                " from     t_subsell, " +
                "    t_subsell02 " +
                "        left join t_bar as bar01 on t_subsell02.f_scode = bar01.f_scode " +
                "        left join t_subsell04 on t_subsell02.f_subsell = t_subsell04.f_subsell and t_subsell02.f_secno = t_subsell04.f_secno " +
                "        left join t_bar as bar02 on t_subsell04.f_scode = bar02.f_scode " +
                " where t_subsell.f_peno = '" + peno + "' " +
                " and t_subsell.f_date >= @_lastyearoftoday " +
                " and t_subsell.f_subsell = t_subsell02.f_subsell " +
                " order by f_date desc, f_subsell desc, f_secno asc ";



        // In the line query, kind '1' lines take stock, maker, brand and price from the bar record
        // matched by their own f_scode. They prefer their own sph and cyl when non-blank, and take
        // add the same way whenever sph is non-blank. Other kinds use the bar record reached
        // through t_subsell04 and get btype 1.
        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null && !result.trim().equals("") && (result.trim().length() < 5 || !result.substring(0, 5).equals("Error"))) {

                    if (result == null || result.trim().equals("")) {
                        Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                    } else {
                        result = result.trim();

                        // Parsed the same way as in GetCustSell02: elements 0 and 1 of the string
                        // array are the sales and their lines.
                        Gson gson = new Gson();
                        String[] strings = gson.fromJson(result, String[].class);
                        String subsellString = strings[0].trim();
                        String subsell02String = strings[1].trim();



                        // Posted under "inquirecustsubsellRequestKey" for the retail page.
                        Bundle bundle = new Bundle();
                        bundle.putString("inquirecustsubsellKey", subsellString);
                        bundle.putString("inquirecustsubsell02Key", subsell02String);
                        if (isAdded()) getChildFragmentManager().setFragmentResult("inquirecustsubsellRequestKey", bundle);

                    }


                } else {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, querySell, "2");

    }

    /**
     * Supplies the five tab pages. getItemCount and createFragment's switch must agree with the
     * tab labels set in onCreateView.
     */
    public class ViewPager2Adapter extends FragmentStateAdapter {


        public ViewPager2Adapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            // getItemCount returns 5, so only positions 0 to 4 arrive here, and each call builds a
            // new page instance. tabSelectPosition records the position built last.
            tabSelectPosition = position;
            switch(position) {
                case 0: {
                    fragment = new InquireCustSellListFragment();
                    break;
                }
                case 1: {
                    fragment = new InquireCustSellDetailFragment();
                    break;
                }
                case 2: {
                    fragment = new InquireCustSellCust02Fragment();
                    break;
                }
                case 3: {
                    fragment = new InquireCustSellListDetailFragment();
                    break;
                }
                case 4: {
                    fragment = new InquireCustSubSellListDetailFragment();
                    break;
                }
            }
            return fragment;
        }

        public void OnDataChanged(String data, int position) {

        }

        /**
         * Must match the number of tabs labeled in onCreateView and the cases in createFragment.
         */
        @Override
        public int getItemCount() {
            return 5;
        }
    }


}

/*
 * Checks that printing a customer's record hands a job to PrintManager, and that the adapter
 * passed along lays out and writes a PDF holding the selected sale. RecordingPrintManager replaces
 * PrintManager.print: it keeps the job name and adapter in static fields instead of showing a
 * print dialog. The second test then acts as the print service itself, calling onLayout and then
 * onWrite on that adapter. printCustomer is the path both tests share: a saved login, the activity
 * start, a customer query sent through the main handler, then a tap on the toolbar's print action.
 */
package com.example.fsfrontendapp;

import static com.example.fsfrontendapp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.os.CancellationSignal;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MenuItem;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.canvas.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** Printing a customer's sale: the PDF from createPdf through the code's print adapter. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {

    /** The host's print service: records the job that reaches PrintManager.print (robolectric.properties names it for every test). */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static because the tests read these values through the class, not through the shadow
         * instance; they hold the last job recorded until a test overwrites or clears them.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            // No PrintJob object is produced; for the tests the job exists only as the two fields
            // above.
            return null;
        }
    }

    /** Opens the customer's record and taps its print action once it shows. */
    private MainActivity printCustomer(String peno) {
        database();
        // The login is saved before start() so that the activity comes up logged in; the arguments
        // alternate key and value.
        prefs("compID", "01", "userID", "A001", "userName", "王大明", "userAuthorityCode", "A001");
        MainActivity activity = start();
        Message message = new Message();
        // The customer query is requested through the main handler, with the customer number in
        // obj, rather than typed into the inquiry screen.
        message.what = VariableMain.Execute_InquireCust;
        message.obj = peno;
        MainActivity.mainActivityHandler.sendMessage(message);
        // Until the query result arrives, the print item may be missing or hidden, so a click
        // before this wait could hit a null item or a hidden one.
        waitFor(() -> MainActivity.toolbar.getMenu().findItem(R.id.action_inquirecust_print) != null
                && MainActivity.toolbar.getMenu().findItem(R.id.action_inquirecust_print).isVisible());
        MenuItem print = MainActivity.toolbar.getMenu().findItem(R.id.action_inquirecust_print);
        // The click is performed on the item's action view, not on the MenuItem itself.
        print.getActionView().performClick();
        // idle() runs the work the click posted, so the caller finds the print job (or the toast)
        // already recorded.
        idle();
        return activity;
    }

    @Test
    public void printWithoutASaleSaysSoAndPrintsNothing() {
        // Cleared first, so a job left behind by an earlier test cannot make the assertNull below
        // fail.
        RecordingPrintManager.jobName = null;
        printCustomer("000000000005");
        // Customer 000000000005 has no sale: the app toasts that nothing was found and jobName
        // stays null, so PrintManager.print was never reached.
        assertEquals("查無資料！", lastToast());
        assertNull(RecordingPrintManager.jobName);
    }

    @Test
    public void printsTheSelectedSaleAsAPdf() throws Exception {
        MainActivity activity = printCustomer("000000000001");

        // The job name is the document name followed by " Document"; the layout info below carries
        // the name without that suffix.
        assertEquals("王小明-A0002-處方及交易 Document", RecordingPrintManager.jobName);
        // A4 at 300 dpi with no margins; the resolution's id and label are arbitrary text.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // One-element arrays let the anonymous callbacks hand results back, since they can only
        // capture effectively final locals.
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // The assertion right after this call relies on onLayoutFinished having run before
        // onLayout returns.
        RecordingPrintManager.adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                info[0] = documentInfo;
            }
        }, null);
        assertEquals("王小明-A0002-處方及交易", info[0].getName());

        File copy = new File(activity.getCacheDir(), "printed.pdf");
        boolean[] written = new boolean[1];
        // try-with-resources closes the descriptor before iText reads the file back.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE)) {
            RecordingPrintManager.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    written[0] = true;
                }
            });
        }
        // onWriteFinished must have run before onWrite returned; a write that finished later, on
        // another thread, would fail here.
        assertTrue(written[0]);
        StringBuilder text = new StringBuilder();
        try (PdfDocument pdf = new PdfDocument(new PdfReader(copy))) {
            // The page count announced at layout must match the pages actually written.
            assertEquals(info[0].getPageCount(), pdf.getNumberOfPages());
            for (int i = 1; i <= pdf.getNumberOfPages(); i++) text.append(PdfTextExtractor.getTextFromPage(pdf.getPage(i)));
        }
        String pdfText = text.toString();
        // Each expected string is searched in the text of all pages joined together; "page 1 of 1"
        // shows that the sale fit on a single page, and on failure the message prints the whole
        // text.
        for (String expected : new String[]{"客戶處方及交易", "王小明", "A0002", "合計", "承接人", "page 1 of 1"})
            assertTrue(expected + " in\n" + pdfText, pdfText.contains(expected));
    }
}

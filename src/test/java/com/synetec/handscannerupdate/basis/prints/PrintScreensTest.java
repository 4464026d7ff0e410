/*
 * Robolectric tests for the printing screens: barcode label printing, the network printer setting,
 * the printer device list and print style choice. Before each test, a user is stored and the app
 * is left to go quiet, then the server's request log, GpPrintService's recorded commands and the
 * shared port setting are cleared, so each test sees only its own traffic. barcodePrinter() saves
 * a device and binds GpPrintService to the printer from getStandInPrinter(). chooseLabelStyle()
 * stores a label template through the real style screen, so WifiPrintsActivity later fills that
 * template per row. The sent printer bytes are read back through GpPrintService's test hooks.
 */
package com.synetec.handscannerupdate.basis.prints;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.gprinter.service.GpPrintService;
import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.basis.CangkuActivity;
import com.synetec.handscannerupdate.basis.HuojiaActivity;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.market.PrintDeviceActivity;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.market.print.BluetoothBean;
import com.synetec.handscannerupdate.market.print.BluetoothUtil;
import com.synetec.handscannerupdate.warehouse.NewPanInfoActivity;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Printing: part barcode labels, the network printer setting, printer devices and print styles. */
@RunWith(RobolectricTestRunner.class)
public class PrintScreensTest {

    /**
     * One server serves the whole class and is stopped after the last test.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() {
        Screens.storeUser();
        // The app is left to go quiet after the user is stored, and the server log is cleared only
        // afterwards. Requests caused by storing the user are therefore never counted by a test.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.idle();
        TestKit.server().clear();
        GpPrintService.resetForTest();
        BillsAndWifiPrintConnUtils.mPortParam = null; // the stand-in printer's ports start closed, as after a fresh start
    }

    @After
    public void release() {
        // BillsAndWifiPrintConnUtils is a shared instance from getInstence(), so its dialog
        // handling is released after every test.
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
    }

    /**
     * Two parts, P-1 刹车片 and P-2 机油滤芯. Row 1 of the parts list is the second one.
     */
    private static ArrayList<Produce> parts() {
        ArrayList<Produce> list = new ArrayList<Produce>();
        for (String[] p : new String[][]{{"P-1", "刹车片"}, {"P-2", "机油滤芯"}}) {
            Produce pr = new Produce();
            pr.prodcode = p[0];
            pr.prodname = p[1];
            list.add(pr);
        }
        return list;
    }

    /** A saved barcode printer (as PrintDeviceActivity stores it) and the print service bound to the stand-in printer. */
    private static void barcodePrinter() {
        Application app = RuntimeEnvironment.getApplication();
        // The device is saved the way PrintDeviceActivity saves it. The first test then expects
        // port 1 to be open once the print screen starts.
        new BluetoothUtil(app).saveBluetoothDevice(new BluetoothBean("GP-2120", "00:11:22:33:44:55", 1, 1), 1);
        // Binding to GpPrintService's component hands back the printer's binder, so the print
        // screen's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
                GpPrintService.getStandInPrinter().asBinder());
    }

    /** Picks, in the real style screen, a one-text label style whose text is the given template. */
    private static void chooseLabelStyle(String text) throws IOException {
        // A 4 by 3 page with a single Text1 component whose text is the template. Placeholders
        // such as {Produce.prodcode} are filled per printed row.
        TestKit.fixture("PlatformConfigAction.GetSystemPrintStringStyles", Screens.table("{\"id\":\"1\",\"groupname\":\"4*3*1\",\"stylename\":\"价签\",\"style_contrent\":\""
                + "<R> <Pages> <PageWidth>4</PageWidth> <PageHeight>3</PageHeight> <DataBand1> <ClientRectangle>0,0,4,3</ClientRectangle> <Components> "
                + "<Text1> <ClientRectangle>0.1,0.1,3,1</ClientRectangle> <Name>Text1</Name> <Text>" + text + "</Text> </Text1> "
                + "</Components> </DataBand1> </Pages> </R>\"}"));
        PrintStyleActivity style = start(PrintStyleActivity.class, new Intent().putExtra("billsType", 1).putExtra("module_flag", "1"));
        Screens.await("PlatformConfigAction.GetSystemPrintStringStyles");
        ((ListView) style.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        style.findViewById(R.id.title_sure).performClick();
    }

    private static List<String> labels() {
        List<String> out = new ArrayList<String>();
        for (GpPrintService.SentCommand c : GpPrintService.getSentCommandsForTest()) {
            // Only LABEL commands are kept. ISO-8859-1 maps every byte to one char, so the TSPL
            // keywords can be searched in the text.
            if (GpPrintService.SentCommand.LABEL.equals(c.kind)) out.add(new String(c.bytes, StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    @Test
    public void barcodePrintSendsOneTsplLabelPerCheckedPart() {
        barcodePrinter();
        WifiPrintsActivity a = start(WifiPrintsActivity.class, new Intent().putExtra(WifiPrintsActivity.DATA_KEY, parts()).putExtra(WifiPrintsActivity.TYPE_PRINT, "TYPE_PROD"));
        TestKit.idle();
        assertTrue(GpPrintService.isPortOpenForTest(1));
        ListView lv = a.findViewById(R.id.lv_parts);
        // Row 1 shows the part's code and name separated by a space.
        assertTrue(TestKit.visibleTexts(lv.getAdapter().getView(1, null, lv), false).contains("P-2 机油滤芯"));

        a.findViewById(R.id.tv_print).performClick();
        List<String> sent = labels();
        // Both parts start checked, so one label is sent per part, which gives 2.
        assertEquals(2, sent.size());
        for (String tspl : sent) {
            assertTrue(tspl, tspl.contains("SIZE ") && tspl.contains("GAP ") && tspl.contains("CLS") && tspl.contains("PRINT 1,1"));
        }

        // Clears the recorded commands so the second half sees only what it sends itself.
        GpPrintService.resetForTest();
        ((android.widget.CheckBox) a.findViewById(R.id.ck_all)).setChecked(true);
        // After setChecked(true), performClick toggles the box off, which unchecks every part.
        // Printing is then refused with a toast, and nothing is sent.
        a.findViewById(R.id.ck_all).performClick();
        a.findViewById(R.id.tv_print).performClick();
        assertEquals("请选择要打印的配件", TestKit.toastText());
        assertTrue(labels().isEmpty());
    }

    @Test
    public void aChosenStylePrintsEachPartsOwnTextOnItsLabel() throws IOException {
        barcodePrinter();
        chooseLabelStyle("{Produce.prodcode} {Produce.prodname}");
        // The check sheet's detail answer lives under dtStkCheckDetials rather than table, and it
        // holds two parts.
        TestKit.fixture("StockCheckAction.GetStkCheckDetail", Screens.table("dtStkCheckDetials",
                "{\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\"},{\"prodid\":\"102\",\"prodcode\":\"OF-002\",\"prodname\":\"机油滤清器\"}"));
        com.synetec.handscanner.model.HjInventoryInformationList sheet = new com.synetec.handscanner.model.HjInventoryInformationList();
        sheet.id = "41";
        NewPanInfoActivity check = start(NewPanInfoActivity.class, new Intent().putExtra("HjInventoryInformationList", sheet).putExtra("state", 1));
        Screens.await("StockCheckAction.GetStkCheckDetail");
        check.findViewById(R.id.tv_print).performClick();
        // Tapping print on the check sheet loads the details again before it starts
        // WifiPrintsActivity. The test then starts that screen from the recorded intent.
        Screens.awaitNth("StockCheckAction.GetStkCheckDetail", 2);
        WifiPrintsActivity a = start(WifiPrintsActivity.class, started(check, WifiPrintsActivity.class));
        TestKit.idle();
        a.findViewById(R.id.tv_print).performClick();
        StringBuilder sent = new StringBuilder();
        // All commands are decoded as GB18030, so the Chinese part names in the label text can be
        // matched.
        for (GpPrintService.SentCommand c : GpPrintService.getSentCommandsForTest()) sent.append(new String(c.bytes, java.nio.charset.Charset.forName("GB18030")));
        // Each part's own code and name fill the template, and each appears quoted, as in "BP-001
        // 刹车片".
        assertTrue(sent.toString(), sent.toString().contains("\"BP-001 刹车片\"") && sent.toString().contains("\"OF-002 机油滤清器\""));
    }

    @Test
    public void aShelfBatchWithPrintTickedListsAndPrintsEachShelfsNameAndWarehouse() throws IOException {
        barcodePrinter();
        chooseLabelStyle("{Produce.name} {Produce.storename}");
        TestKit.fixture("StkShelfAction.AddStkShelfList", "{\"State\":1,\"Message\":\"生成成功\",\"Items\":[{\"Key\":\"lstShelfName\",\"Value\":[\"A-1-1\",\"A-1-2\"]}]}");
        HuojiaActivity shelves = start(HuojiaActivity.class);
        shelves.findViewById(R.id.tv_cangku_dialog).performClick();
        // Opening the batch dialog first asks for the user's shelf parameters.
        Screens.await("StkShelfAction.GetUserParameter");
        android.view.View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        d.findViewById(R.id.tv_whid).performClick();
        CangkuModel store = new CangkuModel();
        store.id = "6";
        store.name = "一号仓";
        // The warehouse pick is answered as CangkuActivity would answer it, with id 6 and name
        // 一号仓.
        shadowOf(shelves).receiveResult(started(shelves, CangkuActivity.class), 0, new Intent().putExtra("cangkuModel", store));
        int[] ids = {R.id.et_d1_1, R.id.et_d1_2, R.id.et_d2_1, R.id.et_d2_2, R.id.et_d3_1, R.id.et_d3_2};
        // The ranges 1–1, 1–2 and 1–1 give 1×2×1 = 2 shelves, matching the two names A-1-1 and
        // A-1-2 in the server's answer.
        String[] range = {"1", "1", "1", "2", "1", "1"};
        for (int i = 0; i < ids.length; i++) ((EditText) d.findViewById(ids[i])).setText(range[i]);
        ((android.widget.CheckBox) d.findViewById(R.id.ck)).setChecked(true);
        d.findViewById(R.id.tv_batchSkid).performClick();
        Screens.await("StkShelfAction.AddStkShelfList");
        TestKit.idle();
        WifiPrintsActivity a = start(WifiPrintsActivity.class, started(shelves, WifiPrintsActivity.class));
        TestKit.idle();
        ListView lv = a.findViewById(R.id.lv_parts);
        List<String> row = TestKit.visibleTexts(lv.getAdapter().getView(1, null, lv), false);
        // Row 1 shows the second shelf, A-1-2, with its warehouse name.
        assertTrue(row.toString(), row.contains("A-1-2") && row.contains("一号仓"));
        a.findViewById(R.id.tv_print).performClick();
        StringBuilder sent = new StringBuilder();
        for (GpPrintService.SentCommand c : GpPrintService.getSentCommandsForTest()) sent.append(new String(c.bytes, java.nio.charset.Charset.forName("GB18030")));
        // Each label fills {Produce.name} and {Produce.storename} with the shelf's name and
        // warehouse.
        assertTrue(sent.toString(), sent.toString().contains("\"A-1-1 一号仓\"") && sent.toString().contains("\"A-1-2 一号仓\""));
    }

    @Test
    public void barcodePrintWithoutAPrinterAsksToConnectOneAndSettingsOpenTheNetworkPrinter() {
        // No printer is saved or bound in this test.
        WifiPrintsActivity a = start(WifiPrintsActivity.class, new Intent().putExtra(WifiPrintsActivity.DATA_KEY, parts()).putExtra(WifiPrintsActivity.TYPE_PRINT, "TYPE_PROD"));
        TestKit.idle();
        // Without a connected barcode printer, printing only asks for one and sends nothing.
        a.findViewById(R.id.tv_print).performClick();
        assertEquals("请先连接条码打印机", TestKit.toastText());
        assertTrue(GpPrintService.getSentCommandsForTest().isEmpty());

        a.findViewById(R.id.img_more).performClick();
        // The more button opens the network printer setting and passes the current printer bean
        // under PRINT_DATA_KEY.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintsSettingActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra(WifiPrintsActivity.PRINT_DATA_KEY));
    }

    @Test
    public void printerSettingRefusesAnEmptyAddressThenReturnsTheEditedPrinter() {
        PrinterBean bean = new PrinterBean();
        bean.ip = "192.168.1.50";
        bean.port = "9100";
        // The setting screen reads its bean from the literal key "PRINT_DATA_KEY".
        PrintsSettingActivity a = start(PrintsSettingActivity.class, new Intent().putExtra("PRINT_DATA_KEY", bean));
        assertEquals("192.168.1.50", ((EditText) a.findViewById(R.id.et_ip)).getText().toString());
        ((EditText) a.findViewById(R.id.et_ip)).setText("");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("IP地址不能为空", TestKit.toastText());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_ip)).setText("10.0.0.8");
        ((EditText) a.findViewById(R.id.et_port)).setText("");
        a.findViewById(R.id.tv_save).performClick();
        // An empty port is refused next. Only when both are filled does saving close the screen.
        assertEquals("端口号不能为空", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_port)).setText("9101");
        a.findViewById(R.id.tv_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The edited bean comes back under the same key, carrying the new IP and port.
        PrinterBean back = (PrinterBean) shadowOf(a).getResultIntent().getSerializableExtra("PRINT_DATA_KEY");
        assertEquals("10.0.0.8", back.ip);
        assertEquals("9101", back.port);
    }

    @Test
    public void printDeviceAddsANetworkPrinterAndRefusesADuplicateAddress() {
        PrintDeviceActivity a = start(PrintDeviceActivity.class, new Intent());
        TestKit.idle();
        // The same IP is entered twice. The first pass adds it, and the second must be refused as
        // a duplicate.
        for (String ip : new String[]{"10.0.0.8", "10.0.0.8"}) {
            a.findViewById(R.id.tv_addWifi).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_name)).setText("前台");
            // Confirming with only a name is expected to keep the dialog open with the IP toast.
            // If the dialog closes instead, the rest of the pass is skipped.
            d.findViewById(R.id.tv_ok).performClick();
            if (!d.isShowing()) continue;
            assertEquals("打印机ip不能为空哦", TestKit.toastText());
            ((EditText) d.findViewById(R.id.et_ip)).setText(ip);
            ((EditText) d.findViewById(R.id.et_port)).setText("9100");
            d.findViewById(R.id.tv_ok).performClick();
        }
        assertEquals("列表已经存在此ip地址了哦", TestKit.toastText());
        // The added printer is kept in preferences under WIFILIST with both its IP and its name.
        String saved = new SharedPreferencesHelper(a).getString("WIFILIST");
        assertTrue(saved, saved.contains("10.0.0.8") && saved.contains("前台"));
        ListView lv = a.findViewById(R.id.lv_wifi);
        // The refused duplicate leaves exactly one row in the list.
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(TestKit.visibleTexts(lv.getAdapter().getView(0, null, lv), false).contains("10.0.0.8"));
    }

    @Test
    public void printStyleStoresTheChosenBagLabelStyle() {
        // billsType 0 lists the built-in label styles without asking the server.
        PrintStyleActivity a = start(PrintStyleActivity.class, new Intent().putExtra("billsType", 0));
        ListView lv = a.findViewById(R.id.listView);
        assertTrue(TestKit.screenText(a), TestKit.screenText(a).contains("二维码标签，大小8cm*6cm，单行1张。"));
        // Position 9 is the style stored as "9*5*1" under PRINTSTYLEMODLEBAGS7.
        lv.performItemClick(null, 9, 9);
        a.findViewById(R.id.title_sure).performClick();
        assertTrue(a.isFinishing());
        assertEquals("9*5*1", new SharedPreferencesHelper(a).getString("PRINTSTYLEMODLEBAGS7"));
    }

    @Test
    public void printStyleListsThePlatformStylesAndStoresThePickedTemplate() throws IOException {
        TestKit.fixture("PlatformConfigAction.GetSystemPrintStringStyles", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"1\",\"groupname\":\"6*4*2\",\"stylename\":\"双列价签\",\"style_contrent\":\"<a/>\"},"
                + "{\"id\":\"2\",\"groupname\":\"8*5*1\",\"stylename\":\"单列价签\",\"style_contrent\":\"<b/>\"}]}]}");
        // billsType 1 with module_flag 1 loads the styles from the server, and the list shows both
        // stylename and groupname.
        PrintStyleActivity a = start(PrintStyleActivity.class, new Intent().putExtra("billsType", 1).putExtra("module_flag", "1"));
        Screens.await("PlatformConfigAction.GetSystemPrintStringStyles");
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("双列价签") && shown.contains("8*5*1"));
        ((ListView) a.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        a.findViewById(R.id.title_sure).performClick();
        String saved = new SharedPreferencesHelper(a).getString("PRINTSTYLEMODLE17");
        assertTrue(saved, saved.contains("\"xmlData\":\"\\u003cb/\\u003e\"") || saved.contains("<b/>"));
    }

    @Test
    public void printStyleShowsTheServersMessageWhenStylesAreRefused() throws IOException {
        // A State of 0 is a refusal. The message is toasted and the style list stays empty.
        TestKit.fixture("PlatformConfigAction.GetSystemPrintStringStyles", "{\"State\":0,\"Message\":\"服务器拒绝\",\"Items\":[]}");
        PrintStyleActivity a = start(PrintStyleActivity.class, new Intent().putExtra("billsType", 1).putExtra("module_flag", "1"));
        Screens.await("PlatformConfigAction.GetSystemPrintStringStyles");
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
    }
}

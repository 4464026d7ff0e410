/*
 * Robolectric tests drive the customer forwarding screens against a stub ERP server. Each test
 * first sets the answers for the Actions a screen calls, then starts the activity with
 * Market.start. It waits for the request with Screens.await or awaitNth and checks the request
 * parameters, the texts, list rows, toasts or started intents. One server is shared by the whole
 * class, and each test's setup stores a user and settles so that requests and late answers from
 * the previous test do not reach this one. Intent extras carry the models the screens read, and
 * fillIn builds those extras for the update screen.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.handscannerupdate.mymodle.YetLogisticsDocnosMolde;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Forwarding a customer's deliveries: by document and by package, and filling in the logistics document for the picked lines. */
@RunWith(RobolectricTestRunner.class)
public class ForwardingScreensTest {

    /**
     * Runs once for the class, so every test talks to the same stub server and its request log;
     * settle in the per-test setup empties that log between tests.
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
        // Gives every data source an empty media info, so Robolectric's shadow player has info for
        // any sound a screen plays instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Screens.storeUser();
        // Settling must come last in setup, so the request log is empty when the test body starts;
        // the counts awaitNth waits for rely on this.
        settle();
    }

    @Test
    public void customerForwardingCountsDocumentsAndPacksMarksThePassedPackAndTheSearchedDocument() throws IOException {
        // Both answers are set before the activity starts, because the screen sends both requests
        // while starting up. Two dtSalDelivery rows and two pack rows give the two tab counts
        // checked below.
        TestKit.fixture("SalDeliveryAction.GetSalDeliveriesBySal", items(
                item("dtCustomer", "[{\"id\":\"61\",\"name\":\"顺达修理厂\",\"address\":\"东路1号\",\"telmobile\":\"139\",\"logistname\":\"顺丰\"}]"),
                item("dtSalDelivery", "[{\"id\":\"71\",\"docno\":\"XS-71\"},{\"id\":\"72\",\"docno\":\"XS-72\"}]")));
        TestKit.fixture("SalDeliveryAction.GetSaleDeliveryNeedPacks", table("dt",
                "{\"packageid\":\"501\",\"packagecode\":\"BX-501\"},{\"packageid\":\"502\",\"packagecode\":\"BX-502\"}"));
        // The packageId extra 501 matches the first pack row, so only that row should come up
        // checked. The starttime extra reaches the server as begin_Date.
        LogisticsYetInfoActivity a = start(LogisticsYetInfoActivity.class, new Intent().putExtra("customerId", "61")
                .putExtra("customerName", "顺达修理厂").putExtra("packageId", "501").putExtra("starttime", "2026-12-01").putExtra("endtime", "2026-12-14"));
        ErpServer.Request docs = Screens.await("SalDeliveryAction.GetSalDeliveriesBySal");
        assertEquals("61", docs.param("customerId"));
        assertEquals("2026-12-01", docs.param("begin_Date"));
        assertEquals("61", Screens.await("SalDeliveryAction.GetSaleDeliveryNeedPacks").param("customerId"));
        assertEquals("顺达修理厂", text(a, R.id.title));
        assertEquals("东路1号", text(a, R.id.tv_adress));
        // The contact line is the customer name and telmobile joined by two spaces.
        assertEquals("顺达修理厂  139", text(a, R.id.tv_linkPhone));
        // Each tab title carries its row count in parentheses. Here the two document rows and the
        // two pack rows give "(2)" on both tabs.
        assertEquals("按单发运  (2)", text(a, R.id.tv_d_forwarding));
        assertEquals("按箱包发运  (2)", text(a, R.id.tv_y_forwarding));
        // The fragment list holds plain Objects, so each row is cast to its model before isCheck
        // is read.
        assertTrue(((PackForwardingModle) a.d_PackForwardingFragment.mList.get(0)).isCheck);
        assertFalse(((PackForwardingModle) a.d_PackForwardingFragment.mList.get(1)).isCheck);

        EditText key = a.findViewById(R.id.et_search);
        key.setText("XS-72");
        // Fires the search action on the field, as the keyboard's search key would. Afterwards
        // only the row whose docno is XS-72 is checked.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(((LogisticsD_InfoModle) a.d_DocnoForwardingFragment.mList.get(0)).isCheck);
        assertTrue(((LogisticsD_InfoModle) a.d_DocnoForwardingFragment.mList.get(1)).isCheck);
    }

    @Test
    public void aFailedDocumentLoadShowsTheMessageAndZeroDocuments() throws IOException {
        // FAILED has State 0 and a message, so the screen shows that message as a toast and its
        // document count drops to zero. The pack answer is an empty table, so only the document
        // load fails.
        TestKit.fixture("SalDeliveryAction.GetSalDeliveriesBySal", FAILED);
        TestKit.fixture("SalDeliveryAction.GetSaleDeliveryNeedPacks", table("dt", ""));
        LogisticsYetInfoActivity a = start(LogisticsYetInfoActivity.class, new Intent().putExtra("customerId", "61"));
        Screens.await("SalDeliveryAction.GetSalDeliveriesBySal");
        assertEquals("按单发运  (0)", text(a, R.id.tv_d_forwarding));
        assertEquals("服务器拒绝", TestKit.toastText());
    }

    /**
     * Builds the extras for LogisticsDeliveryUpdateActivity: one picked line (id 71, docno XS-71)
     * as a serializable list, and the customer with its address and an empty mobile. It also
     * carries an earlier logistics record that gives freight company id 5 and its name, which the
     * screen shows as the carrier.
     */
    static Intent fillIn() {
        LogisticsD_InfoModle line = new LogisticsD_InfoModle();
        line.id = "71";
        line.docno = "XS-71";
        line.isCheck = true;
        ArrayList<Object> lines = new ArrayList<>();
        lines.add(line);
        LogisticsD_InfoModle customer = new LogisticsD_InfoModle();
        customer.id = "61";
        customer.name = "顺达修理厂";
        customer.address = "东路1号";
        customer.mobie = "";
        YetLogisticsDocnosMolde pre = new YetLogisticsDocnosMolde();
        pre.freightcompanyid = "5";
        pre.freightcompanyname = "顺丰";
        return new Intent().putExtra("customerId", "61").putExtra("customerName", "顺达修理厂").putExtra("modles", lines)
                .putExtra("logisticsD_InfoModle", customer).putExtra("yetLogisticsDocnosMolde", pre);
    }

    @Test
    public void fillingInRefusesABadMobileAndSavesThePickedLinesWithTheTypedCode() throws IOException {
        // The screen reads the carrier from yetLogisticsDocnosMolde and the take-over address from
        // logisticsD_InfoModle before anything is typed.
        LogisticsDeliveryUpdateActivity a = start(LogisticsDeliveryUpdateActivity.class, fillIn());
        assertEquals("填写物流发运单", text(a, R.id.title));
        assertEquals("顺丰", text(a, R.id.wuLiuName));
        assertEquals("东路1号", text(a, R.id.et_takeAdress));
        // Saving with no freight code is refused with the required-fields toast, and no save
        // request is sent.
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("物流单号,物流公司,物流费用,发货员不能为空哦!", TestKit.toastText());
        type(a, R.id.wuLiuHao, "SF123");
        // A five-digit mobile fails the format check, even though the freight code is now filled.
        type(a, R.id.et_takeMobile, "12345");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("收货手机格式不正确!", TestKit.toastText());

        type(a, R.id.et_takeMobile, "13900000000");
        // With an eleven-digit mobile the save goes through. freightMoney arrives as "0" though no
        // fee was typed, and logisticsId is the 5 from the earlier record.
        a.findViewById(R.id.tv_save).performClick();
        ErpServer.Request r = Screens.await("SalDeliveryAction.BatchSaveSalDelivs");
        assertEquals("SF123", r.param("freightCode"));
        assertEquals("5", r.param("logisticsId"));
        assertEquals("0", r.param("freightMoney"));
        assertEquals("13900000000", r.param("receiveMobile"));
        // salIds must mention both the id and the docno of the picked line; the message shows the
        // whole value when this fails.
        assertTrue(r.param("salIds"), r.param("salIds").contains("71") && r.param("salIds").contains("XS-71"));
        assertEquals("保存成功", TestKit.toastText());
        // After the success toast the screen finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDocumentsPartsOpenFromTheDocumentTab() throws IOException {
        // One document row and an empty pack table. GetSalSaleDetail answers the parts request
        // that opening the row sends.
        TestKit.fixture("SalDeliveryAction.GetSalDeliveriesBySal", items(item("dtSalDelivery", "[{\"id\":\"71\",\"docno\":\"XS-71\"}]")));
        TestKit.fixture("SalDeliveryAction.GetSaleDeliveryNeedPacks", table("dt", ""));
        TestKit.fixture("SalSaleAction.GetSalSaleDetail", table("dtSalSaleDetials",
                "{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"storename\":\"总仓\",\"stkid\":\"A-01\"}"));
        LogisticsYetInfoActivity a = start(LogisticsYetInfoActivity.class, new Intent().putExtra("customerId", "61"));
        Screens.await("SalDeliveryAction.GetSalDeliveriesBySal");
        android.widget.ListView lv = a.d_DocnoForwardingFragment.lv;
        // getView with a null convertView builds a fresh row, whose img_cro click handler opens
        // the parts screen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_cro).performClick();
        // Robolectric only records the started intent, so the test reads it with started and
        // launches MarkProdDocnoInfoActivity itself with that intent.
        MarkProdDocnoInfoActivity info = start(MarkProdDocnoInfoActivity.class, started(a, MarkProdDocnoInfoActivity.class));
        // The row's id 71 travels as mid, and the title wraps the docno in brackets.
        assertEquals("71", Screens.await("SalSaleAction.GetSalSaleDetail").param("mid"));
        assertEquals("销售单配件清单[XS-71]", text(info, R.id.title));
        String shown = rows((android.widget.ListView) info.findViewById(R.id.lv));
        // A part row reads code and name, then "X" with the quantity, then store and stock place
        // separated by four spaces.
        assertTrue(shown, shown.contains("P-1 刹车片") && shown.contains("X2") && shown.contains("总仓    A-01"));
    }

    @Test
    public void deliveryTabListsTheCustomersDeliveriesAndOpensOneForEditing() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetSalDeliveriesBySal", items(
                item("dtCustomer", "[{\"id\":\"61\",\"name\":\"顺达修理厂\",\"logistid\":\"5\",\"logistname\":\"顺丰\",\"logisttel\":\"95338\"}]"),
                item("dtSalDelivery", "[{\"id\":\"71\",\"docno\":\"FY-71\",\"sddocno\":\"XS-71\",\"qtys\":\"3\",\"flag\":\"1\","
                        + "\"freightcompanyname\":\"顺丰\",\"freightcode\":\"SF1\"}]"),
                item("dtPackage", "[]")));
        TestKit.fixture("SalDeliveryAction.GetSaleDeliveryNeedPacks", table("dt", ""));
        LogisticsYetInfoActivity a = start(LogisticsYetInfoActivity.class, new Intent().putExtra("customerId", "61"));
        Screens.await("SalDeliveryAction.GetSalDeliveriesBySal");
        // The fragment is added without a container and committed with commitNow, so it is created
        // at once. It then sends a second GetSalDeliveriesBySal request, which awaitNth waits for.
        D_ForwardingFragment f = new D_ForwardingFragment();
        a.getSupportFragmentManager().beginTransaction().add(f, "d").commitNow();
        assertEquals("61", awaitNth("SalDeliveryAction.GetSalDeliveriesBySal", 2).param("customerId"));
        // With one dtSalDelivery row the document tab count becomes (1).
        assertEquals("按单发运  (1)", text(a, R.id.tv_d_forwarding));
        String shown = rows(f.lv);
        // A row shows the docno, then sddocno directly followed by qtys and the unit (XS-71 with 3
        // gives "XS-713件"), and the carrier name and freight code separated by three spaces.
        assertTrue(shown, shown.contains("FY-71") && shown.contains("XS-713件") && shown.contains("顺丰   SF1"));
        f.lv.getAdapter().getView(0, null, f.lv).findViewById(R.id.tv_logisticsInfo).performClick();
        // Clicking the logistics info opens LogisticsDeliveryActivity in edit mode (type 2). It
        // passes the row as data and the customer's logistid 5 as LOGIS_ID.
        Intent edit = started(a, LogisticsDeliveryActivity.class);
        assertEquals(2, edit.getIntExtra("type", 0));
        assertEquals("FY-71", ((LogisticsD_InfoModle) edit.getSerializableExtra("data")).docno);
        assertEquals("5", edit.getStringExtra("LOGIS_ID"));
    }

    @Test
    public void logisticsDeliveryOpensWhenTheFirstCheckedLineHasNoShippingNumber() throws IOException {
        // Two checked lines with collect-on-delivery amounts of 50 and 30. Only the second has an
        // sddocno.
        LogisticsD_InfoModle first = new LogisticsD_InfoModle();
        first.id = "71";
        first.docno = "XS-71";
        first.behalfamt = "50";
        first.isCheck = true;
        LogisticsD_InfoModle second = new LogisticsD_InfoModle();
        second.id = "72";
        second.docno = "XS-72";
        second.sddocno = "FY-72";
        second.behalfamt = "30";
        second.isCheck = true;
        ArrayList<LogisticsD_InfoModle> lines = new ArrayList<>();
        lines.add(first);
        lines.add(second);
        LogisticsDeliveryActivity a = start(LogisticsDeliveryActivity.class, new Intent().putExtra("type", 1).putExtra("allData", lines)
                .putExtra("LOGIS_ID", "5").putExtra("LOGIS_NAME", "顺丰").putExtra("LOGIS_TEL", "95338")
                .putExtra("CUSTOMERID", "61").putExtra("CUSTOMERNAME", "顺达修理厂"));
        assertEquals("顺丰", text(a, R.id.wuLiuName));
        // The collectible label begins with the sum of the checked amounts: 50 + 30 = 80.
        assertTrue(text(a, R.id.keDaiShou), text(a, R.id.keDaiShou).startsWith("可代收:80"));
    }

    @Test
    public void logisticsDeliveryFillsTheDefaultCarrierRefusesNoCodeAndSavesTheCheckedLines() throws IOException {
        LogisticsD_InfoModle line = new LogisticsD_InfoModle();
        line.id = "71";
        line.docno = "XS-71";
        line.behalfamt = "50";
        line.isCheck = true;
        ArrayList<LogisticsD_InfoModle> lines = new ArrayList<>();
        lines.add(line);
        // type 1 with a single checked line, and the carrier and customer are passed as extras
        // instead of being loaded from the server.
        LogisticsDeliveryActivity a = start(LogisticsDeliveryActivity.class, new Intent().putExtra("type", 1).putExtra("allData", lines)
                .putExtra("LOGIS_ID", "5").putExtra("LOGIS_NAME", "顺丰").putExtra("LOGIS_TEL", "95338")
                .putExtra("CUSTOMERID", "61").putExtra("CUSTOMERNAME", "顺达修理厂"));
        assertEquals("填写物流发运单", text(a, R.id.tv_title));
        assertEquals("顺丰", text(a, R.id.wuLiuName));
        // The fee field starts at "0" and the shipper field is already filled before anything is
        // typed.
        assertEquals("0", text(a, R.id.wuLiuFeiYong));
        assertEquals("张三", text(a, R.id.faHuoYuan));
        // One checked line worth 50 gives a collectible total of 50.
        assertTrue(text(a, R.id.keDaiShou), text(a, R.id.keDaiShou).startsWith("可代收:50"));
        // The freight code is still empty, so OK is refused with the required-fields toast.
        a.findViewById(R.id.ok).performClick();
        assertEquals("物流单号,物流公司,物流费用,发货员不能为空哦!", TestKit.toastText());

        type(a, R.id.wuLiuHao, "SF123");
        a.findViewById(R.id.ok).performClick();
        // Once a code is typed, the save carries LOGIS_ID as logisticsId, CUSTOMERID as
        // customerId, and the checked line's docno in salIds.
        ErpServer.Request r = Screens.await("SalDeliveryAction.BatchSaveSalDelivs");
        assertEquals("SF123", r.param("freightCode"));
        assertEquals("5", r.param("logisticsId"));
        assertEquals("61", r.param("customerId"));
        assertTrue(r.param("salIds"), r.param("salIds").contains("XS-71"));
    }

    @Test
    public void aLoadedPhotoIsDecodedAtTheScreenWidth() throws IOException {
        // Only customerId is passed, and no fixtures are set for this test.
        LogisticsYetInfoActivity a = start(LogisticsYetInfoActivity.class, new Intent().putExtra("customerId", "61"));
        D_ForwardingFragment f = new D_ForwardingFragment();
        a.getSupportFragmentManager().beginTransaction().add(f, "d").commitNow();
        int screen = a.getWindowManager().getDefaultDisplay().getWidth();
        File photo = File.createTempFile("photo", ".png");
        // Writes an RGB PNG four times the screen width and 40 pixels high; ImageIO runs on the
        // desktop JVM that Robolectric tests use.
        ImageIO.write(new BufferedImage(screen * 4, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        // With true, loadBitmap scales the image to the screen width. For example, on a
        // 320-pixel-wide screen the 1280-pixel-wide PNG comes back 320 wide.
        assertEquals(screen, f.loadBitmap(photo.getPath(), true).getWidth());
    }
}

/*
 * Robolectric tests exercise the shipping document screen, LogisticsInfoActivity, against one
 * local server for the class. Started with a mid, it loads the shipment head and its lines grouped
 * by document, and shows them read-only. Started with a pending ForwardingListModle, it shows the
 * bottom edit bar, checks the required fields and saves through BatchSaveSalDelivery. Each test
 * stores a user and settles first, and every media data source is given empty media info.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.mymodle.ForwardingListModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Logistics shipping documents (物流发运单): one shipment's header and lines, and filling in a pending one. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentScreensTest {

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
        // Every data source gets an empty MediaInfo, so a sound played by these screens can be
        // prepared by Robolectric's media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Screens.storeUser();
        settle();
    }

    @Test
    public void shipmentShowsItsHeaderAndItsLinesByDocument() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryDetail", table("dtSalDelivery", "{\"customername\":\"顺达修理厂\",\"docno\":\"FY-90\","
                + "\"address\":\"东路1号\",\"freightmoney\":\"15\",\"behalfamt\":\"200\",\"freightcompanyname\":\"顺丰\",\"packages\":\"2\","
                + "\"weight\":\"8\",\"state\":\"1\"}"));
        // dt holds the grouped lines, and dtSum holds the totals: 2 documents, 3 items and 5
        // pieces, which the summary view combines into one line.
        TestKit.fixture("SalDeliveryAction.GetDeliveryDetailsByGroup", items(
                item("dt", "[{\"docnos\":\"XS-71\",\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"qtys\":\"3\"}]"),
                item("dtSum", "[{\"docs\":\"2\",\"prods\":\"3\",\"qtys\":\"5\"}]")));
        LogisticsInfoActivity a = start(LogisticsInfoActivity.class, new Intent().putExtra("mid", "90"));
        assertEquals("90", Screens.await("SalDeliveryAction.GetSalDeliveryDetail").param("mid"));
        ErpServer.Request lines = Screens.await("SalDeliveryAction.GetDeliveryDetailsByGroup");
        assertEquals("90", lines.param("deliveryId"));
        // When opened by mid, the lines are grouped by document (byDoc).
        assertEquals("byDoc", lines.param("groupBy"));
        assertEquals("物流发运单", text(a, R.id.title));
        assertEquals("顺达修理厂", text(a, R.id.tv_name));
        assertEquals("FY-90", text(a, R.id.tv_logistivsNum));
        // freightmoney 15 is shown with a currency sign, and weight 8 is shown with a KG unit.
        assertEquals("¥15", text(a, R.id.tv_logisticsMoney));
        assertEquals("8 KG", text(a, R.id.tv_weight));
        // A shipment with state 1 hides the bottom save bar.
        assertEquals(View.GONE, a.findViewById(R.id.lr_bottom).getVisibility());
        assertEquals("合计:2个单据,共3项,5件", text(a, R.id.tv_nums));
        assertTrue(rows((ListView) a.findViewById(R.id.lv)).contains("P-1 刹车片"));

    }

    @Test
    public void aFailedLineLoadThatComesAfterLeavingTheShipmentIsShownWithoutACrash() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetDeliveryDetailsByGroup", items(item("dt", "[]"), item("dtSum", "[]")));
        // A controller is kept instead of a started activity, so that the activity can be
        // destroyed while a request is still out.
        ActivityController<LogisticsInfoActivity> c = Robolectric.buildActivity(LogisticsInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class).putExtra("forwardingListModle", pending())).setup();
        Screens.await("SalDeliveryAction.GetDeliveryDetailsByGroup");
        settle();
        // The next lines answer is plain text rather than JSON, so parsing it fails.
        TestKit.fixture("SalDeliveryAction.GetDeliveryDetailsByGroup", "Service Unavailable");
        // The switch button asks for the lines again, and that second request meets the failing
        // answer.
        c.get().findViewById(R.id.switchButton).performClick();
        c.pause().stop().destroy(); // the user leaves before the answer comes
        Screens.await("SalDeliveryAction.GetDeliveryDetailsByGroup");
        // The failure toast is still shown even though the activity is already destroyed.
        assertEquals("服务器异常，请稍后重试", TestKit.toastText());
    }

    /**
     * The pending shipment has state 0 and a freight company, but its freight code and money are
     * empty, so saving must first fail validation.
     */
    static ForwardingListModle pending() {
        ForwardingListModle f = new ForwardingListModle();
        f.id = "90";
        f.docno = "FY-90";
        f.state = "0";
        f.freightcompanyid = "5";
        f.freightcompanyname = "顺丰";
        f.freightcode = "";
        f.freightmoney = "";
        return f;
    }

    @Test
    public void pendingShipmentRefusesMissingFieldsThenSavesWhatWasTyped() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetDeliveryDetailsByGroup", items(item("dt", "[]"), item("dtSum", "[]")));
        LogisticsInfoActivity a = start(LogisticsInfoActivity.class, new Intent().putExtra("forwardingListModle", pending()));
        TestKit.idleUntilQuiet(300, 5000);
        // State 0 shows the bottom save bar, and the company name comes from the passed model.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lr_bottom).getVisibility());
        assertEquals("顺丰", text(a, R.id.wuLiuName));
        // With the fee cleared and no freight code typed, save shows the required-fields toast and
        // sends no request.
        type(a, R.id.wuLiuFeiYong, "");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("物流单号,物流公司,物流费用,发货员不能为空哦!", TestKit.toastText());
        assertEquals(0, requests("SalDeliveryAction.BatchSaveSalDelivery"));

        // Once the code and fee are typed, save sends them with the company name, the stored user
        // as sender and the shipment id in ids.
        type(a, R.id.wuLiuHao, "SF123");
        type(a, R.id.wuLiuFeiYong, "15");
        a.findViewById(R.id.tv_save).performClick();
        ErpServer.Request r = Screens.await("SalDeliveryAction.BatchSaveSalDelivery");
        assertEquals("SF123", r.param("freightCode"));
        assertEquals("顺丰", r.param("logisticsName"));
        assertEquals("15", r.param("freightMoney"));
        assertEquals("7", r.param("sendUserId"));
        assertEquals("90", r.param("ids"));
        assertEquals("保存成功", TestKit.toastText());
        // After the save succeeds, the screen shows its success toast and finishes.
        assertTrue(a.isFinishing());
    }
}

package com.synetec.handscannerupdate.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.QpyProdBean;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllStatisticsSearchActivity extends BaseActivity implements View.OnClickListener {

    String pag="";
    ListView listView;
    MyAdapter mAdapter;
    public static AllStatisticsSearchActivity activity;
    int itemNums;
    int isStartPag;
    TextView tv_title_name;
    ImageView img_add;
    List<String> title_list=new ArrayList<>();
    List<String> hint_list=new ArrayList<>();
    Map<Integer, SaveSearchModel> map=new HashMap<>();
    int currentSlectPosition = 0;
    double flag = 0.00;
    public static final String PROD_DATA = "PROD_DATA";
    private ProdMoreParmtModel prodMoreParmtModel;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_allstatistics);
        // Static handle to the most recently created instance; every onCreate overwrites it, so it
        // points at the latest screen.
        activity=this;
        pag = getIntent().getStringExtra("pag");
        code=getIntent().getStringExtra("code");
        prodMoreParmtModel= (ProdMoreParmtModel) getIntent().getSerializableExtra(PROD_DATA);
        // Must run before the prefill and the pag check below, because it binds img_add and builds
        // the adapter.
        initView();
        // Prefill the search conditions from the passed product
        if(prodMoreParmtModel!=null){
            // Keys 0, 1 and 2 are row positions in the list; only OE, product name and fitted car
            // are carried over, with the car row also keeping its id.
            saveMapModel(0,"", StringUtil.parseEmpty(prodMoreParmtModel.OE),"","","drawingNo");
            saveMapModel(1,"", StringUtil.parseEmpty(prodMoreParmtModel.proName),"","","productName");
            saveMapModel(2, StringUtil.parseEmpty(prodMoreParmtModel.bulletId), StringUtil.parseEmpty(prodMoreParmtModel.bullet),"","","fitCarName");
        }
        // The add button starts hidden and is shown only for the "14_1" entry path.
        if (StringUtil.isSame(pag,"14_1")){
            img_add.setVisibility(View.VISIBLE);
        }

    }

    public void initView(){
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.title_name);
        listView=(ListView)findViewById(R.id.listView);

        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        initDatas();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                Intent intent=new Intent(this, AddShopProduceActivity.class);
                QpyProdBean qpyProdBean=new QpyProdBean();
                // Reads prodMoreParmtModel without a null check, so this button assumes the
                // PROD_DATA extra was passed; it is only shown for the "14_1" path.
                qpyProdBean.drawingno=prodMoreParmtModel.OE;
                // Fields the source product cannot supply are set to empty strings rather than
                // left null.
                qpyProdBean.code="";
                qpyProdBean.name=prodMoreParmtModel.proName;
                qpyProdBean.spec="";
                qpyProdBean.brandname="";
                qpyProdBean.addressname="";
                qpyProdBean.defaultimage=prodMoreParmtModel.default_icon;
                qpyProdBean.fitcarname=prodMoreParmtModel.bullet;
                qpyProdBean.fitcarnameId=prodMoreParmtModel.bulletId;
                qpyProdBean.price=prodMoreParmtModel.price;
                // The target screen reads the bean from the "Qpy_Prod" extra, so this key must
                // match there.
                intent.putExtra("Qpy_Prod", qpyProdBean);
                startActivity(intent);
                break;
        }
    }
}

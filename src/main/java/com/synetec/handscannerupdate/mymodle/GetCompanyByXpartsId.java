/*
 * Company profile settings: logo, price grade, service phone, payment id, domain, template
 * settings, image and coordinates.
 */
package com.synetec.handscannerupdate.mymodle;

public class GetCompanyByXpartsId {

    /**
     secondleveldomain : 401207
     paymentid : zfb
     pricegrade :
     coordinate : 113.12933349609375,23.030792236328125
     templetid : {"CompanyHomeModule":{"IsVisit":"0"},"OtherServicesModule":{"IsVisit":"0"},"CompanyIntroductionModule":{"IsVisit":"0"},"CompanyDynamicModule":{"IsVisit":"0"},"HotsSalesModule":{"IsVisit":"0"}}
     */

    public String micrologo;
    public String pricegrade;
    public String servicestel;
    public String paymentid;
    public String secondleveldomain;
    /**
     * Kept as one raw string, even though the sample above shows a JSON object, so callers must
     * parse it themselves.
     */
    public String templetid;
    public String companyimageurl;
    public String coordinate;
}

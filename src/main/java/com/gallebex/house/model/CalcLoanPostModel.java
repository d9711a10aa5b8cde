/*
 * Loan calculation request with separate commercial and provident fund parts, each with its own
 * years, amount and rate.
 */
package com.gallebex.house.model;

public class CalcLoanPostModel {

    /**
     * cyears : 商业贷款年限
     * fyears : 公积金年限
     * commercialLoan : 商业贷款
     * fundLoan : 公积金贷款
     * clpr : 当时商业贷款利率
     * cbp : 商业贷款基准利率
     * flpr : 当前公积金贷款利率
     */

    private String cyears;
    private String fyears;
    /**
     * The two loan amounts are independent, so a pure commercial or pure fund loan leaves the
     * other one null or blank.
     */
    private String commercialLoan;
    private String fundLoan;
    /**
     * Rates are kept as text; whether they are percents or fractions is not fixed here.
     */
    private String clpr;
    private String cbp;
    private String flpr;


    public String getCyears() {
        return cyears;
    }

    public void setCyears(String cyears) {
        this.cyears = cyears;
    }

    public String getFyears() {
        return fyears;
    }

    public void setFyears(String fyears) {
        this.fyears = fyears;
    }

    public String getCommercialLoan() {
        return commercialLoan;
    }

    public void setCommercialLoan(String commercialLoan) {
        this.commercialLoan = commercialLoan;
    }

    public String getFundLoan() {
        return fundLoan;
    }

    public void setFundLoan(String fundLoan) {
        this.fundLoan = fundLoan;
    }

    public String getClpr() {
        return clpr;
    }

    public void setClpr(String clpr) {
        this.clpr = clpr;
    }

    public String getCbp() {
        return cbp;
    }

    public void setCbp(String cbp) {
        this.cbp = cbp;
    }

    public String getFlpr() {
        return flpr;
    }

    public void setFlpr(String flpr) {
        this.flpr = flpr;
    }
}

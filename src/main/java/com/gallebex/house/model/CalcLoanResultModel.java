/*
 * Holds a loan calculation result split into two commercial sections and two fund sections. Each
 * section has a description, a monthly payment, total interest, total loan, a term in years and a
 * list of schedule rows. The first three sections each declare their own nested ScheduleBean with
 * the same four double fields. Those are three distinct classes, so a row from one cannot be
 * stored in another's list. The fourth section has no row type of its own.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 房贷计算结果
 */
public class CalcLoanResultModel implements Serializable {

    /**
     * The four section fields are public and null until set. Check any section for null before
     * reading it.
     */
    public CommercialItem1Bean commercialItem1;
    public CommercialItem2Bean commercialItem2;
    public FundItem1Bean fundItem1;
    public FundItem2Bean fundItem2;

    /**
     * First commercial section. Its nested row class belongs to it alone.
     */
    public static class CommercialItem1Bean implements Serializable {

        /**
         * Free-text label for the section, shown as is.
         */
        public String desc;
        /**
         * The amounts are doubles, so the display code must round them, for example to two
         * decimals.
         */
        public double monthlyPayment;
        public double totalInterest;
        public double totalLoan;
        /**
         * The loan term as a whole number of years. It is 0 until set.
         */
        public int years;
        /**
         * Ordered rows of the repayment plan, null until set.
         */
        public List<ScheduleBean> schedule;

        /**
         * One schedule row with four double amounts: total, capital, interest and remain. Each is
         * 0.0 until set.
         */
        public static class ScheduleBean implements Serializable {

            /**
             * Private fields behind plain getters and setters. Unlike the section fields, they are
             * reached only through the accessors.
             */
            private double total;
            private double capital;
            private double interest;
            private double remain;

            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public double getCapital() {
                return capital;
            }

            public void setCapital(double capital) {
                this.capital = capital;
            }

            public double getInterest() {
                return interest;
            }

            public void setInterest(double interest) {
                this.interest = interest;
            }

            public double getRemain() {
                return remain;
            }

            public void setRemain(double remain) {
                this.remain = remain;
            }
        }
    }

    /**
     * Second commercial section. Its shape is identical to the first, but it is a separate class.
     */
    public static class CommercialItem2Bean implements Serializable {

        public String desc;
        public double monthlyPayment;
        public double totalInterest;
        public double totalLoan;
        public int years;
        /**
         * The element type is this section's own ScheduleBean, so rows from CommercialItem1Bean
         * must be copied field by field to move here.
         */
        public List<ScheduleBean> schedule;

        /**
         * Same four double fields as the other row classes, but not assignable to or from them.
         */
        public static class ScheduleBean implements Serializable {

            private double total;
            private double capital;
            private double interest;
            private double remain;

            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public double getCapital() {
                return capital;
            }

            public void setCapital(double capital) {
                this.capital = capital;
            }

            public double getInterest() {
                return interest;
            }

            public void setInterest(double interest) {
                this.interest = interest;
            }

            public double getRemain() {
                return remain;
            }

            public void setRemain(double remain) {
                this.remain = remain;
            }
        }
    }

    /**
     * First fund section. Its row class is also the element type of the second fund section's
     * schedule.
     */
    public static class FundItem1Bean implements Serializable {

        public String desc;
        public double monthlyPayment;
        public double totalInterest;
        public double totalLoan;
        public int years;
        /**
         * Null until set, and independent of the fourth section's list even though both hold the
         * same row type.
         */
        public List<ScheduleBean> schedule;

        /**
         * The only row class shared by two sections. Changing its fields affects both fund tables.
         */
        public static class ScheduleBean implements Serializable {

            private double total;
            private double capital;
            private double interest;
            private double remain;

            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public double getCapital() {
                return capital;
            }

            public void setCapital(double capital) {
                this.capital = capital;
            }

            public double getInterest() {
                return interest;
            }

            public void setInterest(double interest) {
                this.interest = interest;
            }

            public double getRemain() {
                return remain;
            }

            public void setRemain(double remain) {
                this.remain = remain;
            }
        }
    }

    /**
     * Second fund section. It declares no nested row class of its own.
     */
    public static class FundItem2Bean implements Serializable {

        /**
         * The section fields mirror the other three: a label, three double amounts and an int
         * years.
         */
        public String desc;
        public double monthlyPayment;
        public double totalInterest;
        public double totalLoan;
        public int years;
        /** The second fund table binds the same schedule rows as the first (FundItemTwoAdapter). */
        public List<FundItem1Bean.ScheduleBean> schedule;
    }
}

/*
 * Stands for the app's backend calculators: the mortgage schedule of /api/loan/calc and the
 * valuation of /api/newhouse/valuation, both computed from the request (and the deals data).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Calc {
    /**
     * Commercial loan commercialLoan (yuan) over cyears at clpr % plus cbp basis points, and fund
     * loan fundLoan over fyears at flpr %. Item1 = equal monthly payments, Item2 = equal principal.
     */
    static JsonObject loan(Map<String, String> p) {
        double cRate = Store.num(p.get("clpr"), 0) + Store.num(p.get("cbp"), 0) / 100;
        double cLoan = Store.num(p.get("commercialLoan"), 0), fLoan = Store.num(p.get("fundLoan"), 0);
        int cYears = (int) Store.num(p.get("cyears"), 0), fYears = (int) Store.num(p.get("fyears"), 0);
        double fRate = Store.num(p.get("flpr"), 0);
        JsonObject d = new JsonObject();
        d.add("commercialItem1", item(cLoan, cYears, cRate, false));
        d.add("commercialItem2", item(cLoan, cYears, cRate, true));
        d.add("fundItem1", item(fLoan, fYears, fRate, false));
        d.add("fundItem2", item(fLoan, fYears, fRate, true));
        return d;
    }

    static JsonObject item(double loan, int years, double ratePercent, boolean equalPrincipal) {
        int n = years * 12;
        double r = ratePercent / 100 / 12, remain = loan, interestSum = 0, first = 0;
        double annuity = n == 0 ? 0 : r == 0 ? loan / n : loan * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        JsonArray schedule = new JsonArray();
        for (int i = 0; i < n; i++) {
            double interest = remain * r;
            double capital = equalPrincipal ? loan / n : annuity - interest;
            remain = Math.max(0, remain - capital);
            interestSum += interest;
            JsonObject row = new JsonObject();
            row.addProperty("capital", round(capital));
            row.addProperty("interest", round(interest));
            row.addProperty("remain", round(remain));
            row.addProperty("total", round(capital + interest));
            if (i == 0) first = capital + interest;
            schedule.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("desc", equalPrincipal ? "等额本金" : "等额本息");
        o.addProperty("years", years);
        o.addProperty("totalLoan", round(loan));
        o.addProperty("totalInterest", round(interestSum));
        o.addProperty("monthlyPayment", round(first));
        o.add("schedule", schedule);
        return o;
    }

    static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /**
     * The deals whose text names the community give the average price (mean of average_price,
     * yuan/m²); the total is that times area, in ten-thousands of yuan. decorate is not priced.
     */
    static JsonObject valuation(Map<String, String> p, JsonArray deals) {
        String community = p.getOrDefault("community", "");
        List<JsonObject> sample = new ArrayList<>();
        for (JsonElement e : deals)
            if (e.isJsonObject() && !community.isEmpty() && Api.containsText(e, community.toLowerCase(Locale.ROOT))) sample.add(e.getAsJsonObject());
        double sum = 0;
        for (JsonObject o : sample) sum += Store.num(Store.get(o, "average_price"), 0);
        long average = sample.isEmpty() ? 0 : Math.round(sum / sample.size());
        JsonObject d = new JsonObject();
        d.addProperty("averagePrice", String.valueOf(average));
        d.addProperty("totalPrice", String.format(Locale.ROOT, "%.2f", average * Store.num(p.get("area"), 0) / 10000));
        JsonArray list = new JsonArray();
        sample.forEach(list::add);
        d.add("list", list);
        JsonObject pg = new JsonObject();
        pg.addProperty("total", sample.size());
        pg.addProperty("start", 0);
        pg.addProperty("current", 1);
        pg.addProperty("pageSize", sample.size());
        d.add("pagination", pg);
        return d;
    }
}

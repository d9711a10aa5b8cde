/*
 * Maps a paged JSON response onto Java objects through Gson's @SerializedName keys. The root holds
 * a status and info string, one Page block of paging counters, a list of Data entries, and two
 * lists of Cate entries. The nested types are static, so each can be created without an outer
 * SchoolModel instance. Each toString joins its own fields and the toString output of its
 * children, so printing the root shows the whole tree.
 */
package com.gallebex.house.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolModel implements Serializable {

    /**
     * The annotation, not the Java field name, decides which JSON key fills each field, so
     * renaming a field is safe but changing the string breaks parsing.
     */
    @SerializedName("page")
    private Page page;
    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private String info;
    @SerializedName("data")
    private List<Data> data;
    @SerializedName("cate")
    private List<Cate> cate;
    /**
     * tab reuses the Cate shape, so the "cate" and "tab" arrays are parsed by one class under two
     * keys.
     */
    @SerializedName("tab")
    private List<Cate> tab;

    /**
     * A null field prints as the text null, because string concatenation converts null that way.
     * Lists print through List.toString, which calls each element's own toString.
     */
    @Override
    public String toString() {
        return "SchoolModel{" +
                "page=" + page +
                ", status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                ", cate=" + cate +
                ", tab=" + tab +
                '}';
    }

    /**
     * The counters are Integer rather than int, so a key missing from the JSON leaves null instead
     * of 0.
     */
    public static class Page {

        @SerializedName("page")
        private Integer page;
        @SerializedName("pageTotal")
        private Integer pageTotal;
        @SerializedName("pageSize")
        private Integer pageSize;
        @SerializedName("dataTotal")
        private Integer dataTotal;

        @Override
        public String toString() {
            return "Page{" +
                    "page=" + page +
                    ", pageTotal=" + pageTotal +
                    ", pageSize=" + pageSize +
                    ", dataTotal=" + dataTotal +
                    '}';
        }
    }

    public static class Data {

        @SerializedName("id")
        private Integer id;
        @SerializedName("title")
        private String title;
        @SerializedName("img")
        private String img;
        @SerializedName("num")
        private Integer num;
        @SerializedName("des")
        private String des;
        /**
         * The JSON key is_pwd fills the camel-case field isPwd through this annotation.
         */
        @SerializedName("is_pwd")
        private Integer isPwd;

        @Override
        public String toString() {
            return "Data{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", img='" + img + '\'' +
                    ", num=" + num +
                    ", des='" + des + '\'' +
                    ", isPwd=" + isPwd +
                    '}';
        }
    }

    public static class Cate {

        @SerializedName("id")
        private Integer id;
        /**
         * The short keys n, v and act are read exactly as written; changing the annotation strings
         * breaks parsing.
         */
        @SerializedName("n")
        private String n;
        @SerializedName("v")
        private Integer v;
        @SerializedName("act")
        private Integer act;

        @Override
        public String toString() {
            return "Cate{" +
                    "id=" + id +
                    ", n='" + n + '\'' +
                    ", v=" + v +
                    ", act=" + act +
                    '}';
        }
    }
}

/*
 * Stands for the app's backend routing: the one table that maps every AppApi path to what the
 * stand-in does with it. A line is "path kind resource options...":
 *   list RES  filter + page the records of RES.json; shape page = data{list,pagination} (default),
 *             arr = a plain array, named:N = data{N:{list,pagination}}; pluck:F answers only field F;
 *             sort:F newest-first by number F; me = only the caller's records (uid/userId);
 *             mine:KIND = only records the caller switched on (toggles); joined:RES.KIND@P = users
 *             who switched KIND on the RES record named by request field P; nest:P:C puts records
 *             whose field P names another record into that record's array C; not:F=V leaves out
 *             the records whose field F is V (as a listing deleted by status). With named:N,
 *             count:T adds the number of matching records as data field T, and sum:F=T,... adds
 *             their field F up as data field T. sel:P with parts K=RULE: when the request's field
 *             P is K (P then selects nothing), RULE !F = the request's field F names a record to
 *             leave out; RULE RES.F = only the records named by field F of the caller's RES records.
 *   get RES   the first record that the request's fields name (its id); opt = no record is no error;
 *             span:F-T answers field F as the milliseconds from F to T (T missing = now).
 *   add RES   stores the posted record with a new id, the user and the time, first in RES.json;
 *             r:st = data{id,status,msg} (default), r:id = data "id", r:rec = the record, r:none,
 *             r:idst = data{id,status,msg} with the record's id as status;
 *             sms:M:C = the request's field C must be the SMS code issued for the mobile in field M.
 *             def:F=V;... sets the fields the new record lacks (V = @now the time in ms, @secs in
 *             seconds, @poster 3 for an agent caller (agents isAgent) else 1, @F the caller's
 *             user field F, $F the posted field F, [RES.G@F] a list of {G}
 *             of the RES records named by the comma list in the posted field F; O.F = field F of
 *             object O), as the server fills a new post's counters, author and contact block.
 *             noempty: a posted empty array is not kept (add) or removes the field (upd), as a
 *             post without files has no file list.
 *             stream = a live room: it gets its stream id, chat room id and push address (liveUrl).
 *   upd RES   merges the posted fields into the record the request's id names; set:F=V;... also
 *             sets F (V = @now the time in ms); by:F = the request's field F names the record
 *             instead of its id; me = the caller's record (uid/userId), made when the caller has none.
 *   del RES   removes the record the request's id names.
 *   tog V     flips a switch and moves its counter: V = RES.KIND@P#COUNT!FLAG (P = request field
 *             naming the record, COUNT = counter field, FLAG = per-user flag shown in lists);
 *             "+V" only adds one to COUNT; with sel:P the request's field P picks the variant K=V.
 *   manage, status, multi, map, pay, begin, calc, poster, auth: see Api.
 * "a>b" reads request field a as record field b ("a>" ignores a). Envelope by path: /api/lb/,
 * /api/xmhouse/, /api/secondhouse/ = M (meta), /index/*.html = P (poster), the rest = D.
 */
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Routes {
    static final String[] TABLE = {
        // auth, SMS, captcha, account
        "/api/user/tokenLogin auth tokenLogin",
        "/api/user/quickLogin auth quickLogin",
        "/api/user/sendSms auth sendSms",
        "/api/user/sendSms2 auth sendSms2",
        "/kefu/Other/sendSmsCode auth sendSms2",
        "/api/secondhouse/sendtelcode auth sendSms2",
        "/api/user/mobileLogin auth mobileLogin",
        "/image/yzm auth yzm",
        "/image/checkYzm auth checkYzm",
        "/api/user/logout auth logout",
        "/api/user/closeAccount auth closeAccount",
        "/api/device/login auth deviceLogin",
        "/api/shhouse/updateUserInfo upd agents me",
        "/api/user/updateInfo auth update",
        "/api/user/limitUser add user_limits",
        "/api/shhouse/checkUserType2 get agents me opt",
        "/api/shhouse/checkUserType3 get agents me opt",
        // new homes
        "/api/newhouse/addExpertUser add experts sms:tel:yzm",
        "/api/newhouse/valuation calc valuation",
        "/api/newhouse/commentList list comments",
        "/api/news/getCommentList list comments",
        "/api/newhouse/listQuestion list questions",
        "/api/newhouse/areaList list areas arr",
        "/api/newhouse/commentInfo get comments",
        "/api/newhouse/newsSupportAction tog loupan_news.support@newsId#supportCount!isSupport",
        "/api/newhouse/houseDataYszInfo get presales",
        "/api/newhouse/newHouseNewsInfo get loupan_news",
        "/api/newhouse/queryList list newhouse",
        "/api/newhouse/queryLists list search_words arr types>tab",
        "/api/newhouse/searchWords list search_words arr pluck:word",
        "/api/newhouse/list list newhouse sel:guessLike 1=!louPanId",
        "/api/newhouse/listMap map newhouse lat> lng>",
        "/api/newhouse/list_by_live list newhouse",
        "/api/newhouse/questionPraiseAction tog questions.praise@questionId#praiseNum!isPraise",
        "/api/newhouse/addQuestion add questions",
        "/api/newhouse/questionInfo get questions",
        "/api/newhouse/listTuPai list land_auctions named:tuPaiList count:totalNum sum:totalPrice=totalPrice,areaSize=totalAreaSize",
        "/api/newhouse/tuPaiInfo get land_auctions",
        "/api/newhouse/louPanPcInfo get evaluations",
        "/api/newhouse/listLouPanPc list evaluations arr",
        "/api/newhouse/houseDataCjInfo get deals",
        "/api/newhouse/houseDataCjList list deals",
        "/api/newhouse/listExpertUser list experts arr",
        "/api/newhouse/listNewHouseNews list loupan_news arr",
        "/api/newhouse/houseDataYszList list presales",
        "/api/newhouse/user_loupan_hits list loupan_hits arr me",
        "/api/newhouse/communityList list estates arr pluck:title",
        "/api/loan/calc calc loan",
        "/api/newhouse/queryExpertUserInfo get experts",
        "/api/newhouse/queryUserForExpert get experts uid>uid",
        // new homes, legacy listings host (M)
        "/api/lb/ask/addquestion add asks r:id",
        "/api/lb/loupan2018/getAreaStatics list newhouse arr",
        "/api/lb/loupan2018/getlist list loupans arr",
        "/api/lb/loupan2018/getSelectHouseList list house_types arr",
        "/api/lb/loupan/addcollection tog newhouse.collect@SourceId#collectCount!isCollection isCollect> SourceType>",
        "/api/lb/loupanpl/getlist list comments arr",
        "/api/lb/loupan/getdetailspiclist get loupan_pics IsFriend>",
        "/api/lb/loupan/gethousemaintype list house_main_types arr",
        "/api/lb/loupan/getnewhousedistrict list districts arr",
        "/api/lb/loupan/getdistrict list districts arr",
        "/api/lb/loupan/getloupanpicalllist list loupan_photos arr",
        "/api/lb/loupan/getloupanext get newhouse",
        "/api/lb/expertuser/getlist list experts arr",
        "/api/lb/AskOther/getmyasklist list asks arr",
        "/api/xmhouse/dynamic/getnewlist list loupan_news arr",
        "/api/lb/news/getnewsorderbynewid list news arr id>",
        "/api/lb/loupan2018/getstaticslist get site_stats",
        "/api/lb/expertuser/addEexpertZan tog experts.zan@expertuserId#zanCount!isZan",
        "/api/lb/lbkft/kfuser/addloupanBm2 add signups",
        "/api/lb/lbkft/kfuser/addloupanBm3 add signups sms:tel:code",
        "/api/lb/loupan2018/getbrandlist list brands arr",
        "/api/lb/othernews/getlist list news arr",
        "/api/lb/loupan2018/getLoupanhitsRank list newhouse arr sort:hitCount",
        "/api/lb/video/getlist list videos arr",
        "/api/lb/loupan/getloupancollectionlist list newhouse arr mine:collect",
        "/api/lb/lbads/getlist list ads arr",
        "/api/lb/askcounselor/getlist list counselors arr",
        // second-hand
        "/api/shhouse/addHouse add shhouse def:hits=0;update_time=@secs;userType=@poster;user_type=@poster;contactsInfo.contact_name=$contactName;contactsInfo.contact_phone=$contactMobile",
        "/api/shhouse/updateHouse upd shhouse",
        "/api/shhouse/listHouse list shhouse",
        "/api/shhouse/listCity list cities arr",
        "/api/shhouse/listEstate list estates",
        "/api/shhouse/queryEstateInfo get estates",
        "/api/shhouse/queryDetail get shhouse",
        "/api/shhouse/listLinkMenu list link_menus arr",
        // rental
        "/api/rental/addRentalHouse add rental def:user_type=0;real_see=0;isTop=0",
        "/api/rental/updateRentalHouse upd rental",
        "/api/rental/listRentalHouse list rental",
        "/api/rental/queryRentalDetail get rental",
        "/api/rental/updateRentalStatus status -",
        "/api/rental/serviceInfo get rental_service",
        // business, office, shops
        "/api/business/add add business def:hits=0;contact_name=$contactName;contact_phone=$contactMobile",
        "/api/business/list list business not:status=2",
        "/api/business/detail get business",
        "/api/business/update upd business r:idst",
        "/api/office/addOffice add office def:hits=0;contact_name=$contactName;contact_phone=$contactMobile",
        "/api/officeRental/addOfficeRental add office_rental def:hits=0;contact_name=$contactName;contact_phone=$contactMobile",
        "/api/office/listOffice list office",
        "/api/officeRental/listOfficeRental list office_rental",
        "/api/office/queryOfficeDetail get office",
        "/api/officeRental/queryOfficeRentalDetail get office_rental",
        "/api/shops/listShops list shops",
        "/api/shopsRental/listShopsRental list shops_rental",
        "/api/shops/addShops add shops def:hits=0;contact_name=$contactName;contact_phone=$contactMobile;industryInfo=[link_menus.name@industry]",
        "/api/shopsRental/addShopsRental add shops_rental def:hits=0;contact_name=$contactName;contact_phone=$contactMobile;industryInfo=[link_menus.name@industry]",
        "/api/shops/queryShopsDetail get shops",
        "/api/shopsRental/queryShopsRentalDetail get shops_rental",
        "/api/business/projectList list projects",
        "/api/business/articleList list articles id>category",
        "/api/business/articleDetail get articles",
        // community circles (bbs)
        "/api/bbs/addQzThemes add bbs_themes noempty def:zans=0;replys=0;views=0;isPraise=0;istop=0;isgood=0;nickName=@nickName;avatar=@avatarUrl;addtime=@now",
        "/api/bbs/editQzInfo upd bbs_circles",
        "/api/bbs/listQzReplys list bbs_replies arr nest:upid:children",
        "/api/bbs/index list bbs_themes uuid>uid",
        "/api/bbs/detail get bbs_themes tid>id",
        "/api/bbs/favoriteList list users joined:bbs_circles.favorite@qid",
        "/api/bbs/listQz list bbs_circles sel:isForum 3=bbs_auth.qid",
        "/api/bbs/queryQzInfo get bbs_circles",
        "/api/bbs/queryUserInfo get users",
        "/api/bbs/listUserByKeyword list users",
        "/api/bbs/qzTopicInfo get bbs_topics",
        "/api/bbs/listQzTopic list bbs_topics",
        "/api/bbs/favorite tog - sel:typeid 0=bbs_themes.praise@tid#zans!isPraise"
                + " 1=bbs_circles.favorite@qid#users!isFavorite 4=bbs_replies.praise@pid#praise!isPraise",
        "/api/bbs/addQzReplys add bbs_replies def:praise=0;replys=0;isPraise=0;userName=@nickName;avatar=@avatarUrl;dateline=@now",
        "/api/bbs/report add reports",
        "/api/bbs/deleteReply del bbs_replies replyId>id",
        "/api/bbs/themesManage manage bbs_themes tid>id",
        "/api/bbs/listHotQz list bbs_circles arr",
        "/api/bbs/search multi - qzInfo=bbs_circles themeInfo=bbs_themes topicInfo=bbs_topics userInfo=users type>",
        "/api/bbs/addQzAuth add bbs_auth",
        "/api/bbs/editQzThemes upd bbs_themes noempty",
        "/api/bbs/listQzAuth list bbs_auth",
        // rent-timeline posts (qz)
        "/api/qz/index list qz_themes uuid>uid isPerson>",
        "/api/qz/listTopPriceSet list qz_top_prices arr",
        "/api/qz/qzTopicInfo get qz_topics",
        "/api/qz/listQzTopicForArr list qz_topic_groups arr",
        "/api/qz/favoriteList list qz_themes mine:collect",
        "/api/qz/listQzTopic list qz_topics",
        "/api/qz/listMap list qz_themes",
        "/api/qz/addQzReplys add qz_replies def:praise=0;replys=0;isPraise=0;userName=@nickName;avatar=@avatarUrl;addtime=@now",
        "/api/qz/deleteReply del qz_replies replyId>id",
        "/api/qz/addQzThemes add qz_themes r:id noempty def:zans=0;replys=0;shares=0;isPraise=0;isCollect=0;isTop=0;isreal=0;nickName=@nickName;avatar=@avatarUrl;addtime=@now",
        "/api/qz/editQzThemes upd qz_themes r:id",
        "/api/qz/setTop upd qz_themes tid>id top>isTop",
        "/api/qz/themesManage manage qz_themes tid>id",
        "/api/qz/favorite tog - sel:typeid 0=qz_themes.praise@tid#zans!isPraise 2=+qz_themes.share@tid#shares"
                + " 3=qz_themes.collect@tid#collects!isCollect 1=qz_replies.praise@pid#praise!isPraise",
        "/api/qz/detail get qz_themes tid>id",
        "/api/qz/listQzReplys list qz_replies nest:upid:children",
        // news, video
        "/api/news/categories list news_categories arr",
        "/api/news/list list news arr",
        "/api/news/supportAction tog comments.support@commentId#supportCount!isSupport",
        "/api/news/videoCollectionList list news arr mine:collect",
        "/api/news/newsCollectionList list news arr mine:collect",
        "/api/news/info get news newsId>id",
        "/api/video/videoInfo get news sourceId>id",
        "/api/video/videoCollectionAction tog news.collect@sourceId#collections!isCollection",
        "/api/video/videoSupportAdd tog news.support@sourceId#zans!isSupport",
        "/api/video/articleCollectionAction tog news.collect@sourceId#collections!isCollection",
        "/api/news/addComment add comments",
        // live
        "/api/admin/liveBanned add live_bans",
        "/api/live/roomList list live_rooms me",
        "/api/live/roomListByUser list live_rooms",
        "/api/live/updateLiveRoomOfPrivate upd live_rooms r:rec",
        "/api/live/moreLiveRoomList list live_rooms",
        "/api/live/roomAdd add live_rooms r:rec stream def:status=5",
        "/api/live/queryLiveRoomInfo get live_rooms",
        "/api/live/queryLiveRoomInfoByUser get live_rooms",
        "/api/play/giveLike tog +live_rooms.like@roomId#praiseNum",
        "/api/play/liveRoomWatchRecordAdd add live_watch",
        "/api/live/liveRoomReserve tog live_rooms.reserve@roomId#reserveNum!isReserve",
        "/api/live/beginLive begin live_rooms",
        "/api/live/stopLive upd live_rooms set:status=2;stopTime=@now by:streamId",
        "/api/live/pauseLive upd live_rooms set:status=3 by:streamId",
        "/api/live/userFollowList list anchors arr mine:follow",
        "/api/live/anchorFollow tog anchors.follow@anchorId#fansNum!isFollow",
        "/api/live/apply add anchor_applies def:status=0",
        "/api/live/liveAnchorAdviseAdd add live_advice",
        "/api/live/queryRoomOfSummary get live_rooms roomId>id span:livingTime-stopTime",
        "/api/live/queryAnchorInfo get anchors",
        "/api/live/info get anchor_applies me opt",
        "/api/live_chart_room/addMessage add live_chat",
        "/api/live/updateDrawRead upd live_draws drawId>id set:isRead=1",
        "/api/live/createDraw add live_draws",
        "/api/live/listDrawWinUser list live_draw_users",
        "/api/live/joinDraw add live_draw_users",
        "/api/live/listLiveRoomChatRecord list live_chat arr",
        "/index/appLivePoster.html poster live_rooms",
        "/index/appZfqPoster.html poster qz_themes tid>id",
        // decoration
        "/api/decorate/decorateTypeList list decorate_types arr",
        "/api/decorate/decorateFileList list decorate_files arr",
        "/api/decorate/list list decorate_cases",
        "/api/decorate/info get decorate_cases",
        "/api/decorate/storeList list decorate_stores",
        "/api/decorate/productsList list decorate_products id>storeId",
        "/api/decorate/decorateProductsInfo get decorate_products",
        "/api/decorate/storeInfo get decorate_stores",
        "/api/decorate/decorateCompanyList list decorate_companies",
        "/api/decorate/decorateCompanyInfo get decorate_companies",
        "/api/decorate/listSearchArr multi - caseInfo=decorate_cases storeInfo=decorate_stores",
        // activities
        "/api/bm/listActivityComments list activity_comments",
        "/api/bm/addActivityComments add activity_comments def:praiseNum=0;replyNum=0;isPraise=0;username=@nickName;avatar=@avatarUrl;addtime=@now",
        "/api/bm/activityCommentPraise tog activity_comments.praise@commentid#praiseNum!isPraise",
        "/api/bm/joinActivity tog activities.join@aid#joinNum!isJoin",
        "/api/bm/listActivityUserJoin list activities mine:join aid> status>",
        "/api/bm/listEvent list activities",
        "/api/bm/listUser list users joined:activities.join@aid aid>",
        "/api/bm/queryEventInfo get activities",
        // auction
        "/api/auction/list list auctions",
        "/api/auction/detail get auctions",
        // payment: orders are kept and always answer unpaid
        "/api/wxpay/unifiedOrder pay pay_orders",
        "/api/paycost/add pay pay_orders",
        "/api/paycost/info list pay_products arr",
        "/api/paycost/statement get pay_statement",
        "/api/paycost/record list pay_orders me",
        // app config, feedback
        "/api/app_config/csim get cs_im",
        "/ClassroomItem/list list classroom arr",
        "/api/device/queryVersionRecordInfo list versions",
        "/api/app_config/is_bb get app_config",
        "/api/app_config/addFeedBack add feedback",
        "/api/app_config/listFeedBack list feedback",
        "/api/app_config/queryFeedBackInfo get feedback",
    };

    static final class Route {
        final String path, kind, res;
        /** request field → record field ("" = ignore the field). */
        final Map<String, String> rename = new LinkedHashMap<>();
        /** options "k:v" and bare words (value ""). */
        final Map<String, String> opt = new HashMap<>();
        /** "k=v" parts: tog variants, multi sections. */
        final Map<String, String> parts = new LinkedHashMap<>();

        Route(String line) {
            String[] t = line.trim().split("\\s+");
            path = t[0];
            kind = t[1];
            res = t[2];
            for (int i = 3; i < t.length; i++) {
                String w = t[i];
                if (w.contains(">") && !w.contains("=")) rename.put(w.substring(0, w.indexOf('>')), w.substring(w.indexOf('>') + 1));
                else if (w.contains(":")) opt.put(w.substring(0, w.indexOf(':')), w.substring(w.indexOf(':') + 1));
                else if (w.contains("=")) parts.put(w.substring(0, w.indexOf('=')), w.substring(w.indexOf('=') + 1));
                else opt.put(w, "");
            }
        }

        char family() {
            if (path.startsWith("/api/lb/") || path.startsWith("/api/xmhouse/") || path.startsWith("/api/secondhouse/")) return 'M';
            return path.startsWith("/index/") && path.endsWith(".html") ? 'P' : 'D';
        }
    }

    /** A toggle variant "[+]RES.KIND@PARAM[#COUNT][!FLAG]". */
    static final class Toggle {
        final boolean counter;
        final String res, kind, param, count, flag;

        Toggle(String v) {
            counter = v.startsWith("+");
            if (counter) v = v.substring(1);
            String flagPart = v.contains("!") ? v.substring(v.indexOf('!') + 1) : null;
            if (flagPart != null) v = v.substring(0, v.indexOf('!'));
            String countPart = v.contains("#") ? v.substring(v.indexOf('#') + 1) : null;
            if (countPart != null) v = v.substring(0, v.indexOf('#'));
            res = v.substring(0, v.indexOf('.'));
            kind = v.substring(v.indexOf('.') + 1, v.indexOf('@'));
            param = v.substring(v.indexOf('@') + 1);
            count = countPart;
            flag = flagPart;
        }
    }

    static final Map<String, Route> BY_PATH = new HashMap<>();

    static {
        for (String line : TABLE) {
            Route r = new Route(line);
            BY_PATH.put(r.path.toLowerCase(), r);
        }
    }

    static Route find(String path) {
        return BY_PATH.get(path.toLowerCase());
    }
}

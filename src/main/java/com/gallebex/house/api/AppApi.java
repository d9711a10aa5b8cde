/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, with one abstract method per
 * request and an RxJava Observable of a model class as the reply. Most methods POST a request
 * object as the body to a path under the configured base URL. Others use GET with query
 * parameters, and many of those name an absolute URL on a separate host. The interface keeps no
 * state, and no call here depends on another having run first. Several methods share the same path
 * and differ only in their parameters or in the model the reply is parsed into.
 */
package com.gallebex.house.api;

import com.leo.library.net.house.HouseBaseResponse;
import com.leo.library.net.house.HouseObjectResponse;
import com.gallebex.house.model.ActCommentListModel;
import com.gallebex.house.model.ActUserListModel;
import com.gallebex.house.model.ActivityCenterDetailsModel;
import com.gallebex.house.model.ActivityCenterListModel;
import com.gallebex.house.model.AddCommentJson;
import com.gallebex.house.model.AddCommunityPostBean;
import com.gallebex.house.model.AddHouseInfoPostBean;
import com.gallebex.house.model.AddLiveRoomJson;
import com.gallebex.house.model.AddQuestionJson;
import com.gallebex.house.model.AddQuestionRestultModel;
import com.gallebex.house.model.AddRentHouseInfoPostBean;
import com.gallebex.house.model.AddResidentialModel;
import com.gallebex.house.model.AddResidentialPostBean;
import com.gallebex.house.model.AddSupportModel;
import com.gallebex.house.model.AddSupportResultModel;
import com.gallebex.house.model.AddTopicModel;
import com.gallebex.house.model.AddTopicPostBean;
import com.gallebex.house.model.AddVideoSupportModel;
import com.gallebex.house.model.AnchorAdviseAddJson;
import com.gallebex.house.model.AnchorModel;
import com.gallebex.house.model.AnswerDetailsModel;
import com.gallebex.house.model.ApplyAnchorJson;
import com.gallebex.house.model.AppointmentResultModel;
import com.gallebex.house.model.AppraisalCommunitiesModel;
import com.gallebex.house.model.AppraisalModel;
import com.gallebex.house.model.AreaContentListModel;
import com.gallebex.house.model.AreaListModel;
import com.gallebex.house.model.AreaModel;
import com.gallebex.house.model.AskQuestionPostBean;
import com.gallebex.house.model.AuctionItemModel;
import com.gallebex.house.model.AuctionModel;
import com.gallebex.house.model.AuthUserPostBean;
import com.gallebex.house.model.BoBingInfoModel;
import com.gallebex.house.model.BrandPavilionListModel;
import com.gallebex.house.model.BuildEvaluationModel;
import com.gallebex.house.model.BuildEvaluationPostBean;
import com.gallebex.house.model.CalcLoanPostModel;
import com.gallebex.house.model.CalcLoanResultModel;
import com.gallebex.house.model.CheckUserType2Model;
import com.gallebex.house.model.CheckYzmJson;
import com.gallebex.house.model.CityModel;
import com.gallebex.house.model.CollectHousePostBean;
import com.gallebex.house.model.CollectionArticleModel;
import com.gallebex.house.model.CommentDetailsModel;
import com.gallebex.house.model.CommunityCommentModel;
import com.gallebex.house.model.CommunityCommentPostBean;
import com.gallebex.house.model.CommunityDetailsModel;
import com.gallebex.house.model.CommunityMemberPostBean;
import com.gallebex.house.model.CommunityOperationPostBean;
import com.gallebex.house.model.CommunityTitlesModel;
import com.gallebex.house.model.CommunityTitlesPostBean;
import com.gallebex.house.model.CsImModel;
import com.gallebex.house.model.DealDetailModel;
import com.gallebex.house.model.DealModel;
import com.gallebex.house.model.DeviceLoginJson;
import com.gallebex.house.model.DeviceLoginModel;
import com.gallebex.house.model.DianPingListPostBean;
import com.gallebex.house.model.DianPingPostBean;
import com.gallebex.house.model.DongTaiResultBean;
import com.gallebex.house.model.EditSectionPostBean;
import com.gallebex.house.model.EvaluationDetailsModel;
import com.gallebex.house.model.ExpertuserPostBean;
import com.gallebex.house.model.FavoriteInfo2Model;
import com.gallebex.house.model.FavoriteInfoModel;
import com.gallebex.house.model.FavoritePostBean;
import com.gallebex.house.model.FeedbackListModel;
import com.gallebex.house.model.FeedbackModel;
import com.gallebex.house.model.FilterBean;
import com.gallebex.house.model.FindAreaListModel;
import com.gallebex.house.model.FindRoomMapModel;
import com.gallebex.house.model.FindRoomNewMapModel;
import com.gallebex.house.model.FollowAnchorPostBean;
import com.gallebex.house.model.FollowAnchorResultBean;
import com.gallebex.house.model.FurnishingDetailsModel;
import com.gallebex.house.model.FurnishingGoodsModel;
import com.gallebex.house.model.FurnishingHotModel;
import com.gallebex.house.model.FurnishingSearchModel;
import com.gallebex.house.model.FurnishingStoreDetailsModel;
import com.gallebex.house.model.FurnishingStoreModel;
import com.gallebex.house.model.HomeAdModel;
import com.gallebex.house.model.HomeAdviserModel;
import com.gallebex.house.model.HomeBuildCountModel;
import com.gallebex.house.model.HomeBuyersPostBean;
import com.gallebex.house.model.HomeBuyersResultBean;
import com.gallebex.house.model.HomeFollowHouseModel;
import com.gallebex.house.model.HomeFurnishTypeImgModel;
import com.gallebex.house.model.HomeFurnishTypeModel;
import com.gallebex.house.model.HomeHouseModel;
import com.gallebex.house.model.HomeNewsModel;
import com.gallebex.house.model.HotCommunityModel;
import com.gallebex.house.model.HouseAskModel;
import com.gallebex.house.model.HouseAskingModel;
import com.gallebex.house.model.HouseCollectionModel;
import com.gallebex.house.model.HouseCommentsModel;
import com.gallebex.house.model.HouseDetailPicModel;
import com.gallebex.house.model.HouseLikeJson;
import com.gallebex.house.model.HousePriceModel;
import com.gallebex.house.model.HouseRank;
import com.gallebex.house.model.HouseTypeListModel;
import com.gallebex.house.model.HouseTypeModel;
import com.gallebex.house.model.HouseVideoModel;
import com.gallebex.house.model.LandAuctionDetailsModel;
import com.gallebex.house.model.LandAuctionModel;
import com.gallebex.house.model.LiveBeginModel;
import com.gallebex.house.model.LiveListJson;
import com.gallebex.house.model.LiveRoomChatRecordResultBean;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.LiveRoomRecordPostBean;
import com.gallebex.house.model.LoginSmsJson;
import com.gallebex.house.model.LookHouseServiceModel;
import com.gallebex.house.model.LouPanExpertuserDetailModel;
import com.gallebex.house.model.LouPanExpertuserModel;
import com.gallebex.house.model.LouPanNewDetailModel;
import com.gallebex.house.model.LouPanPicAllListModel;
import com.gallebex.house.model.LoupanDetailPicModel;
import com.gallebex.house.model.LoupanExtModel;
import com.gallebex.house.model.LoupanNewListModel;
import com.gallebex.house.model.NewCategoriesModel;
import com.gallebex.house.model.NewCommentPostModel;
import com.gallebex.house.model.NewCommentResultModel;
import com.gallebex.house.model.NewHouseJson;
import com.gallebex.house.model.NewHouseModel;
import com.gallebex.house.model.NewInfoPostModel;
import com.gallebex.house.model.NewInfoResultModel;
import com.gallebex.house.model.NewListPostModel;
import com.gallebex.house.model.NewListResultModel;
import com.gallebex.house.model.NewSorderModel;
import com.gallebex.house.model.OfficeBuildingDetailsModel;
import com.gallebex.house.model.OfficeBuildingModel;
import com.gallebex.house.model.OfficeItemDetailsModel;
import com.gallebex.house.model.OfficeRentModel;
import com.gallebex.house.model.PolicyDetailsModel;
import com.gallebex.house.model.PolicyListModel;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.PostModel;
import com.gallebex.house.model.PosterBean;
import com.gallebex.house.model.PriceChangeModel;
import com.gallebex.house.model.ProductDetailsModel;
import com.gallebex.house.model.PurchaseQuestionModel;
import com.gallebex.house.model.PurchaseQuestionPostBean;
import com.gallebex.house.model.RTLFindRoomNewMapModel;
import com.gallebex.house.model.RTLPayInfoModel;
import com.gallebex.house.model.RechargeHistoryModel;
import com.gallebex.house.model.RenovationDetailsModel;
import com.gallebex.house.model.RenovationListModel;
import com.gallebex.house.model.RentHouseDetailsModel;
import com.gallebex.house.model.RentHouseListModel;
import com.gallebex.house.model.RentTimeLineCommentModel;
import com.gallebex.house.model.RentTimeLineDetailsModel;
import com.gallebex.house.model.RentTimeLineModel;
import com.gallebex.house.model.RentTimeLineTopicGroupModel;
import com.gallebex.house.model.RentTimelineTopDetailsModel;
import com.gallebex.house.model.RentTimelineTopModel;
import com.gallebex.house.model.ReplyPostBean;
import com.gallebex.house.model.ReportPostBean;
import com.gallebex.house.model.RequestJson;
import com.gallebex.house.model.ResultBean;
import com.gallebex.house.model.ResultDataModel;
import com.gallebex.house.model.ResultModel;
import com.gallebex.house.model.RoomOfSummaryModel;
import com.gallebex.house.model.SchoolModel;
import com.gallebex.house.model.SearchHotWordsModel;
import com.gallebex.house.model.SearchListModel;
import com.gallebex.house.model.SearchLiveNewHouseJson;
import com.gallebex.house.model.SearchNewHouseJson;
import com.gallebex.house.model.SearchPostBean;
import com.gallebex.house.model.SearchWordsModel;
import com.gallebex.house.model.SecondHandCommunitiesListModel;
import com.gallebex.house.model.SecondHandCommunityDetailsModel;
import com.gallebex.house.model.SecondHandDetailsModel;
import com.gallebex.house.model.SecondHandListModel;
import com.gallebex.house.model.SecondHandListPostBean;
import com.gallebex.house.model.SectionInfoModel;
import com.gallebex.house.model.SectionPostBean;
import com.gallebex.house.model.ShopsItemDetailsModel;
import com.gallebex.house.model.ShopsRentModel;
import com.gallebex.house.model.SmsCodeModel;
import com.gallebex.house.model.StatementModel;
import com.gallebex.house.model.StopLiveJson;
import com.gallebex.house.model.TopicInfoModel;
import com.gallebex.house.model.TrendsDetailsModel;
import com.gallebex.house.model.UpdateInfoPostModel;
import com.gallebex.house.model.UserForExpertModel;
import com.gallebex.house.model.UserInfoModel;
import com.gallebex.house.model.UserLoupanHitsPostBean;
import com.gallebex.house.model.UserLoupanHitsResultBean;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.VersionRecordPostBean;
import com.gallebex.house.model.VersionRecordResultBean;
import com.gallebex.house.model.VestListModel;
import com.gallebex.house.model.VideoDetailModel;
import com.gallebex.house.model.VideoDetailResultModel;
import com.gallebex.house.model.WinUserListModel;
import com.gallebex.house.model.WxAppLiveCodeModel;
import com.gallebex.house.model.WxPayOrderModel;
import com.gallebex.house.model.YuShouModel;
import com.gallebex.house.model.YuShouResultBean;
import com.gallebex.house.model.productInfoModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit turns this interface into a working client through a generated proxy, so each method
 * only describes a request. Invoking a method sends nothing. The returned Observable is cold, so
 * the HTTP call runs on subscription, and subscribing twice sends two requests. With the RxJava 2
 * call adapter, a successful reply is converted into the declared model, emitted once, and
 * followed by completion. A non-2xx status or a network failure arrives as onError and produces no
 * item.
 */
public interface AppApi {

    @POST("/api/business/add")
    Observable<ResultDataModel> addBusinessInfo(@Body PostBean body);

    /**
     * The rental add and update methods share AddRentHouseInfoPostBean, which means the same
     * object shape serves both creation and editing. The second-hand pair, addHouseInfo and
     * editHouseInfo, works the same way with AddHouseInfoPostBean. The add methods parse the reply
     * into ResultDataModel, while the update methods read only a HouseBaseResponse.
     */
    @POST("/api/rental/addRentalHouse")
    Observable<ResultDataModel> addRentHouseInfo(@Body AddRentHouseInfoPostBean body);

    @POST("/api/shhouse/addHouse")
    Observable<ResultDataModel> addHouseInfo(@Body AddHouseInfoPostBean body);

    @POST("/api/newhouse/addExpertUser")
    Observable<HouseBaseResponse> addExpertUser(@Body PostBean body);

    /**
     * Both unifiedOrder and paycostAdd parse their reply into WxPayOrderModel, so a caller can
     * handle either result with the same code even though the paths differ.
     */
    @POST("/api/wxpay/unifiedOrder")
    Observable<WxPayOrderModel> unifiedOrder(@Body PostBean body);

    @POST("/api/paycost/add")
    Observable<WxPayOrderModel> paycostAdd(@Body PostBean body);

    @POST("/api/paycost/info")
    Observable<productInfoModel> paycostInfo(@Body PostBean body);

    @POST("/api/paycost/statement")
    Observable<StatementModel> payCostStatement(@Body PostBean body);

    @POST("/api/paycost/record")
    Observable<RechargeHistoryModel> paycostRecord(@Body PostBean body);

    @POST("/api/bbs/addQzThemes")
    Observable<HouseBaseResponse> postCommunityData(@Body AddCommunityPostBean body);

    @POST("/api/rental/updateRentalHouse")
    Observable<HouseBaseResponse> editRentHouseInfo(@Body AddRentHouseInfoPostBean body);

    @POST("/api/shhouse/updateHouse")
    Observable<HouseBaseResponse> editHouseInfo(@Body AddHouseInfoPostBean body);

    @POST("/api/bbs/editQzInfo")
    Observable<HouseBaseResponse> editSection(@Body EditSectionPostBean body);

    /**
     * The body is a CommunityCommentPostBean rather than the generic PostBean. The fields sent are
     * therefore fixed by that class and cannot be added by the caller.
     */
    @POST("/api/bbs/listQzReplys")
    Observable<CommunityCommentModel> getCommunityCommentList(@Body CommunityCommentPostBean body);

    @POST("/api/newhouse/valuation")
    Observable<AppraisalModel> houseAppraisal(@Body PostBean body);

    /**
     * This name is overloaded by the next method. Java picks the overload from the compile-time
     * type of the argument, not from its runtime value. A DianPingListPostBean reaches the
     * newhouse comment path and yields AreaContentListModel. A NewCommentPostModel reaches the
     * news path and yields NewCommentResultModel.
     */
    @POST("/api/newhouse/commentList")
    Observable<AreaContentListModel> getCommentList(@Body DianPingListPostBean body);

    /**
     * The second getCommentList overload. Changing the declared type of a caller's variable
     * silently switches which endpoint is called and which model comes back.
     */
    @POST("/api/news/getCommentList")
    Observable<NewCommentResultModel> getCommentList(@Body NewCommentPostModel body);

    @POST("/api/newhouse/listQuestion")
    Observable<PurchaseQuestionModel> getQuestionList(@Body PurchaseQuestionPostBean body);

    @POST("/api/bbs/index")
    Observable<CommunityTitlesModel> getCommunityTitles(@Body CommunityTitlesPostBean body);

    @POST("/api/bbs/detail")
    Observable<CommunityDetailsModel> getCommunityDetails(@Body SectionPostBean body);

    @POST("/api/bbs/favoriteList")
    Observable<FavoriteInfoModel> getFavoriteList(@Body FavoritePostBean body);

    @POST("/api/bbs/listQz")
    Observable<AddResidentialModel> getResidentialList(@Body AddResidentialPostBean body);

    /**
     * The qz methods from here on all take a PostBean, so the compiler cannot check that the right
     * fields are set for each path. That check happens only on the server.
     */
    @POST("/api/qz/index")
    Observable<RentTimeLineModel> getRentTimeLine(@Body PostBean body);

    @POST("/api/qz/listTopPriceSet")
    Observable<RTLPayInfoModel> listTopPriceSet(@Body PostBean body);

    @POST("/api/qz/qzTopicInfo")
    Observable<RentTimelineTopDetailsModel> qzTopicInfo(@Body PostBean body);

    @POST("/api/qz/listQzTopicForArr")
    Observable<RentTimeLineTopicGroupModel> listQzTopicForArr(@Body PostBean body);

    /**
     * The path is qz/favoriteList, but the reply is parsed into RentTimelineTopDetailsModel, the
     * same model qzTopicInfo uses. Both replies must therefore fit that one class.
     */
    @POST("/api/qz/favoriteList")
    Observable<RentTimelineTopDetailsModel> favoriteList(@Body PostBean body);

    @POST("/api/qz/listQzTopic")
    Observable<RentTimelineTopModel> listQzTopic(@Body PostBean body);

    @POST("/api/qz/listMap")
    Observable<RTLFindRoomNewMapModel> listMap(@Body PostBean body);

    @POST("/api/bbs/queryQzInfo")
    Observable<SectionInfoModel> getQzInfo(@Body SectionPostBean body);

    @POST("/api/bbs/queryUserInfo")
    Observable<UserInfoModel> getUserInfo(@Body SectionPostBean body);

    @POST("/api/bbs/listUserByKeyword")
    Observable<VestListModel> getUserList(@Body PostBean body);

    @POST("/api/bbs/qzTopicInfo")
    Observable<TopicInfoModel> getTopicInfo(@Body SectionPostBean body);

    @POST("/api/bbs/listQzTopic")
    Observable<AddTopicModel> getTopicList(@Body AddTopicPostBean body);

    @POST("/api/bbs/favorite")
    Observable<HouseBaseResponse> postFavorite(@Body CommunityOperationPostBean body);

    @POST("/api/bbs/addQzReplys")
    Observable<HouseBaseResponse> postComment(@Body ReplyPostBean body);

    @POST("/api/bbs/report")
    Observable<HouseBaseResponse> postReport(@Body ReportPostBean body);

    @POST("/api/bbs/deleteReply")
    Observable<HouseBaseResponse> deleteReply(@Body PostBean body);

    @POST("/api/bbs/themesManage")
    Observable<HouseBaseResponse> postManageOperation(@Body PostBean body);

    /**
     * The request body is a UserInfoModel, the same class getUserInfo returns. Every field that
     * object holds is serialized and sent with the request.
     */
    @POST("/api/bbs/listHotQz")
    Observable<HotCommunityModel> getHotCommunity(@Body UserInfoModel body);

    @POST("/api/qz/addQzReplys")
    Observable<HouseBaseResponse> addQzReplys(@Body PostBean body);

    @POST("/api/qz/deleteReply")
    Observable<HouseBaseResponse> deleteRtlReply(@Body PostBean body);

    /**
     * The rental list and the second-hand list both accept SecondHandListPostBean. One filter
     * object can feed either request, but each reply is parsed into its own list model.
     */
    @POST("/api/rental/listRentalHouse")
    Observable<RentHouseListModel> getRentHouseList(@Body SecondHandListPostBean body);

    @POST("/api/shhouse/listHouse")
    Observable<SecondHandListModel> getListHouse(@Body SecondHandListPostBean body);

    @POST("/api/business/list")
    Observable<OfficeBuildingModel> getBusinessList(@Body PostBean body);

    @POST("/api/shhouse/listCity")
    Observable<AreaModel> getCityList(@Body PostBean body);

    @POST("/api/shhouse/listEstate")
    Observable<SecondHandCommunitiesListModel> getCommunitiesList(@Body PostBean body);

    @POST("/api/shhouse/queryEstateInfo")
    Observable<SecondHandCommunityDetailsModel> getSecondHandCommunityDetails(@Body PostBean body);

    @POST("/api/shhouse/updateUserInfo")
    Observable<HouseBaseResponse> updateUserInfo(@Body PostBean body);

    /**
     * checkUserType2 and checkUserType3 post to different paths but share CheckUserType2Model as
     * their reply type.
     */
    @POST("/api/shhouse/checkUserType2")
    Observable<CheckUserType2Model> checkUserType2(@Body PostBean body);

    @POST("/api/shhouse/checkUserType3")
    Observable<CheckUserType2Model> checkUserType3(@Body PostBean body);

    @POST("/api/rental/queryRentalDetail")
    Observable<RentHouseDetailsModel> getRentHouseDetails(@Body PostBean body);

    /**
     * This posts to the rental status path, not to a shhouse path. It therefore changes entries
     * created through addRentHouseInfo, and its reply is parsed as ResultDataModel.
     */
    @POST("/api/rental/updateRentalStatus")
    Observable<ResultDataModel> updateHouseStatus(@Body PostBean body);

    @POST("/api/shhouse/queryDetail")
    Observable<SecondHandDetailsModel> getSecondHandDetails(@Body PostBean body);

    @POST("/api/business/detail")
    Observable<OfficeBuildingDetailsModel> getBusinessDetail(@Body PostBean body);

    @POST("/api/business/update")
    Observable<ResultDataModel> updateBusinessStatus(@Body PostBean body);

    @POST("/api/office/addOffice")
    Observable<HouseBaseResponse> addOffice(@Body PostBean body);

    @POST("/api/officeRental/addOfficeRental")
    Observable<HouseBaseResponse> addOfficeRental(@Body PostBean body);

    @POST("/api/office/listOffice")
    Observable<OfficeRentModel> getOfficeBuyList(@Body PostBean body);

    @POST("/api/officeRental/listOfficeRental")
    Observable<OfficeRentModel> getOfficeRentList(@Body PostBean body);

    @POST("/api/office/queryOfficeDetail")
    Observable<OfficeItemDetailsModel> queryOfficeDetail(@Body PostBean body);

    @POST("/api/officeRental/queryOfficeRentalDetail")
    Observable<OfficeItemDetailsModel> queryOfficeRentalDetail(@Body PostBean body);

    @POST("/api/shops/listShops")
    Observable<ShopsRentModel> getShopsBuyList(@Body PostBean body);

    @POST("/api/shopsRental/listShopsRental")
    Observable<ShopsRentModel> getShopsRentList(@Body PostBean body);

    @POST("/api/shops/addShops")
    Observable<HouseBaseResponse> addShops(@Body PostBean body);

    @POST("/api/shopsRental/addShopsRental")
    Observable<HouseBaseResponse> addShopsRental(@Body PostBean body);

    @POST("/api/shops/queryShopsDetail")
    Observable<ShopsItemDetailsModel> queryShopsDetail(@Body PostBean body);

    @POST("/api/shopsRental/queryShopsRentalDetail")
    Observable<ShopsItemDetailsModel> queryShopsRentalDetail(@Body PostBean body);

    @POST("/api/qz/addQzThemes")
    Observable<ResultBean> addQzThemes(@Body PostBean body);

    @POST("/api/qz/editQzThemes")
    Observable<ResultBean> editQzThemes(@Body PostBean body);

    @POST("/api/app_config/csim")
    Observable<CsImModel> getCsIm(@Body PostBean body);

    @POST("/api/admin/liveBanned")
    Observable<HouseBaseResponse> liveBanned(@Body PostBean body);

    @POST("/api/qz/setTop")
    Observable<HouseBaseResponse> setTop(@Body PostBean body);

    @POST("/api/qz/themesManage")
    Observable<HouseBaseResponse> themesManage(@Body PostBean body);

    @POST("/api/user/limitUser")
    Observable<HouseBaseResponse> limitUser(@Body PostBean body);

    /**
     * From here the live and user methods use paths with no leading slash. Retrofit resolves these
     * relative to the full base URL. If the base URL ends in a path segment, that segment is kept,
     * whereas the slash-prefixed paths above drop it. With a base URL that has only a host, both
     * forms reach the same address.
     */
    @POST("api/user/tokenLogin")
    Observable<HouseObjectResponse<UserModel>> tokenLogin(@Body DeviceLoginJson body);

    /**
     * quickLogin, tokenLogin and deviceLogin all send a DeviceLoginJson. The first two unwrap a
     * UserModel from HouseObjectResponse. deviceLogin unwraps a DeviceLoginModel instead, so the
     * same request object feeds two different result shapes.
     */
    @POST("api/user/quickLogin")
    Observable<HouseObjectResponse<UserModel>> quickLogin(@Body DeviceLoginJson body);

    /**
     * roomList, roomListByUser and moreLiveRoomList take the same LiveListJson and return the same
     * wrapped LiveRoomListModel. Only the path decides which list the server returns.
     */
    @POST("api/live/roomList")
    Observable<HouseObjectResponse<LiveRoomListModel>> roomList(@Body LiveListJson body);

    @POST("api/live/roomListByUser")
    Observable<HouseObjectResponse<LiveRoomListModel>> roomListByUser(@Body LiveListJson body);

    @POST("api/live/updateLiveRoomOfPrivate")
    Observable<HouseObjectResponse<LiveRoomModel>> updateLiveRoomOfPrivate(@Body AddLiveRoomJson body);

    @POST("api/live/moreLiveRoomList")
    Observable<HouseObjectResponse<LiveRoomListModel>> moreLiveRoomList(@Body LiveListJson body);

    @POST("api/live/roomAdd")
    Observable<HouseObjectResponse<LiveRoomModel>> roomAdd(@Body AddLiveRoomJson body);

    /**
     * HouseObjectResponse is parameterized by the payload model, so the converter needs the
     * generic type written here to build a LiveRoomModel inside the wrapper. Erasing it to a raw
     * type would lose the payload's structure.
     */
    @POST("api/live/queryLiveRoomInfo")
    Observable<HouseObjectResponse<LiveRoomModel>> queryLiveRoomInfo(@Body RequestJson body);

    @POST("api/live/queryLiveRoomInfoByUser")
    Observable<HouseObjectResponse<LiveRoomModel>> queryLiveRoomInfoByUser(@Body RequestJson body);

    /**
     * The play and live actions that take a RequestJson return HouseObjectResponse of ResultModel.
     * The caller must read the outcome from that generic model, not from a dedicated class.
     */
    @POST("api/play/giveLike")
    Observable<HouseObjectResponse<ResultModel>> giveLike(@Body RequestJson body);

    @POST("api/play/liveRoomWatchRecordAdd")
    Observable<HouseObjectResponse<ResultModel>> liveRoomWatchRecordAdd(@Body RequestJson body);

    @POST("api/live/liveRoomReserve")
    Observable<HouseObjectResponse<ResultModel>> liveRoomReserve(@Body RequestJson body);


    /**
     * sendSms and sendSms2 send the same LoginSmsJson to different paths, and mobileLogin also
     * takes a LoginSmsJson. The same object type therefore travels through both the SMS request
     * and the login request.
     */
    @POST("api/user/sendSms")
    Observable<HouseBaseResponse> sendSms(@Body LoginSmsJson body);

    @Headers({"url_mark:2"})
    @POST("/api/lb/ask/addquestion")
    Observable<AddQuestionRestultModel> addquestion(@Body AddQuestionJson body);

    /**
     * Unlike mobileLogin, this returns a plain HouseBaseResponse and carries no typed payload.
     */
    @POST("api/user/sendSms2")
    Observable<HouseBaseResponse> sendSms2(@Body LoginSmsJson body);

    /**
     * A successful login yields a UserModel wrapped in HouseObjectResponse. A failing status code
     * surfaces as onError, not as a wrapper with an error field.
     */
    @POST("api/user/mobileLogin")
    Observable<HouseObjectResponse<UserModel>> mobileLogin(@Body LoginSmsJson body);


    /**
     * The reply goes through the converter into HouseBaseResponse, so it is read as a structured
     * response, not as raw image bytes. If requestId is null, Retrofit omits the query parameter
     * entirely and does not send an empty value.
     */
    @GET("image/yzm")
    Observable<HouseBaseResponse> getVerImg(@Query("requestId") String requestId);

    /**
     * An absolute URL in the annotation replaces the base URL entirely, so this request always
     * goes to the named host no matter how the client was built. The token travels as a query
     * parameter and is left out when it is null.
     */
    @GET("https://mobile.example/api/user/logout")
    Observable<HouseBaseResponse> logout(@Query("token") String token);

    /**
     * Like logout, this uses an absolute URL with a single token query parameter. The two differ
     * only in path and share the same reply type.
     */
    @GET("https://mobile.example/api/user/closeAccount")
    Observable<HouseBaseResponse> closeAccount(@Query("token") String token);

    @FormUrlEncoded
    @POST("/kefu/Other/sendSmsCode")
    Observable<SmsCodeModel> smsCode(@Field("tel") String tel, @Field("type") String type);

    /**
     * The path is relative, so it follows the base URL's path the same way the other relative live
     * and user paths do.
     */
    @POST("api/device/login")
    Observable<HouseObjectResponse<DeviceLoginModel>> deviceLogin(@Body DeviceLoginJson body);

    /**
     * A POST with a CheckYzmJson body to a relative image path. Its only result is the common
     * HouseBaseResponse.
     */
    @POST("image/checkYzm")
    Observable<HouseBaseResponse> checkYzm(@Body CheckYzmJson body);

    /**
     * beginLive uses RequestJson, while stopLive, pauseLive and queryRoomOfSummary use
     * StopLiveJson. Code that ends or pauses a broadcast must therefore build a different request
     * object from the one used to start it.
     */
    @POST("api/live/beginLive")
    Observable<HouseObjectResponse<LiveBeginModel>> beginLive(@Body RequestJson body);

    /**
     * stopLive and pauseLive return the same wrapped LiveRoomListModel. A caller cannot tell the
     * two results apart by type.
     */
    @POST("api/live/stopLive")
    Observable<HouseObjectResponse<LiveRoomListModel>> stopLive(@Body StopLiveJson body);


    /**
     * This and getUserLivingFollowList share the same path text, but here it has no leading slash,
     * and the body and reply types differ. The two reach the same address only when the base URL
     * carries no path segment.
     */
    @POST("api/live/userFollowList")
    Observable<HouseObjectResponse<ResultModel>> userFollowList(@Body RequestJson body);

    /**
     * The slash-prefixed variant of userFollowList. It posts a FollowAnchorPostBean and parses the
     * reply directly into FollowAnchorResultBean, with no HouseObjectResponse wrapper.
     */
    @POST("/api/live/userFollowList")
    Observable<FollowAnchorResultBean> getUserLivingFollowList(@Body FollowAnchorPostBean body);

    @POST("api/live/pauseLive")
    Observable<HouseObjectResponse<LiveRoomListModel>> pauseLive(@Body StopLiveJson body);

    @POST("api/live/anchorFollow")
    Observable<HouseObjectResponse<ResultModel>> anchorFollow(@Body RequestJson body);


    @POST("api/live/apply")
    Observable<HouseObjectResponse<ResultModel>> applyAnchor(@Body ApplyAnchorJson body);

    @POST("api/live/liveAnchorAdviseAdd")
    Observable<HouseBaseResponse> liveAnchorAdviseAdd(@Body AnchorAdviseAddJson body);

    @POST("api/live/queryRoomOfSummary")
    Observable<HouseObjectResponse<RoomOfSummaryModel>> queryRoomOfSummary(@Body StopLiveJson body);

    @POST("api/live/queryAnchorInfo")
    Observable<HouseObjectResponse<AnchorModel>> queryAnchorInfo(@Body RequestJson body);


    @POST("api/live/info")
    Observable<HouseObjectResponse<ResultModel>> queryLiveInfo(@Body RequestJson body);

    @POST("/api/live_chart_room/addMessage")
    Observable<HouseBaseResponse> addLiveMessage(@Body PostBean body);


    @POST("/api/user/updateInfo")
    Observable<HouseBaseResponse> updateInfo(@Body UpdateInfoPostModel body);


    @GET("https://listings.example/api/secondhouse/sendtelcode")
    Observable<HouseBaseResponse> sendTelCode(@Query("tel") String tel);


    @POST("/api/live/updateDrawRead")
    Observable<HouseBaseResponse> updateDrawRead(@Body PostBean body);

    @POST("/api/live/createDraw")
    Observable<HouseBaseResponse> createDraw(@Body PostBean body);

    @POST("/api/live/listDrawWinUser")
    Observable<WinUserListModel> listDrawWinUser(@Body PostBean body);

    @POST("/api/live/joinDraw")
    Observable<HouseBaseResponse> joinDraw(@Body PostBean body);

    @POST("/api/business/projectList")
    Observable<FindAreaListModel> getProjectList(@Body PostBean body);


    @GET("https://listings.example/api/lb/loupan2018/getAreaStatics")
    Observable<FindRoomMapModel> getAreaStatics(@QueryMap Map<String, String> params);

    /**
     * Seven methods in this interface GET this same absolute list path. They differ only in which
     * query parameters they send and whether the reply is parsed into HouseTypeListModel or
     * HomeHouseModel. This variant takes an open map, so any combination of parameters can be
     * sent.
     */
    @GET("https://listings.example/api/lb/loupan2018/getlist")
    Observable<HouseTypeListModel> getRoomMapList(@QueryMap Map<String, String> params);

    /**
     * The Java parameter name is LouPanId, but the query key sent is loupanId. Only the annotation
     * value decides the key, so renaming the parameter changes nothing on the wire.
     */
    @GET("https://listings.example/api/lb/loupan2018/getSelectHouseList")
    Observable<HousePriceModel> getSelectHouseList(@Query("loupanId") String LouPanId);

    /**
     * This path has neither a leading slash nor an api prefix, so it resolves directly under the
     * base URL's path.
     */
    @POST("ClassroomItem/list")
    Observable<SchoolModel> search(@Body PostModel body);

    /**
     * Each argument becomes one query parameter, in the order listed, and null arguments are left
     * out. The keys mix cases, for example SourceId next to uid. They are sent exactly as written,
     * and the server's parameter matching may depend on that case.
     */
    @GET("https://listings.example/api/lb/loupan/addcollection")
    Observable<HouseCollectionModel> addcollection(@Query("SourceId") String SourceId, @Query("SourceType")
            String SourceType, @Query("isCollect") String isCollect, @Query("uid") String uid);

    /**
     * All paging values are Strings, so numbers must be converted before the call. For example,
     * getCommentslist("1","10","42",null,"1") sends pageIndex=1&pageSize=10&loupanid=42&tuijian=1
     * and omits ordertype because it is null.
     */
    @GET("https://listings.example/api/lb/loupanpl/getlist")
    Observable<HouseCommentsModel> getCommentslist(@Query("pageIndex") String pageIndex, @Query
            ("pageSize") String pageSize, @Query("loupanid") String loupanid, @Query("ordertype") String
                                                           ordertype, @Query("tuijian") String tuijian);

    /**
     * This method and getDetailsPicList call the same URL with the same two query keys. The only
     * difference is the model the reply is parsed into, LoupanDetailPicModel here and
     * HouseDetailPicModel next. Either model must match the one reply format.
     */
    @GET("https://listings.example/api/lb/loupan/getdetailspiclist")
    Observable<LoupanDetailPicModel> getdetailspiclist(@Query("loupanId") String LouPanId, @Query(
            "IsFriend") String IsFriend);
    /**
     * Same request as getdetailspiclist. Choosing this method only changes the type the caller
     * receives.
     */
    @GET("https://listings.example/api/lb/loupan/getdetailspiclist")
    Observable<HouseDetailPicModel> getDetailsPicList(@Query("loupanId") String LouPanId, @Query(
            "IsFriend") String IsFriend);

    @GET("https://listings.example/api/lb/loupan/gethousemaintype")
    Observable<HouseTypeModel> gethousemaintype(@Query("LouPanId") String LouPanId);

    @GET("https://listings.example/api/lb/loupan/getnewhousedistrict")
    Observable<CityModel> getnewhousedistrict(@Query("Code") String Code);

    @GET("https://listings.example/api/lb/loupan/getdistrict")
    Observable<CityModel> getdistrict(@Query("siteId") String siteId);

    @GET("https://listings.example/api/lb/loupan/getloupanpicalllist")
    Observable<LouPanPicAllListModel> getloupanpicalllist(@Query("loupanId") String LouPanId);

    @GET("https://listings.example/api/lb/loupan/getloupanext")
    Observable<LoupanExtModel> getloupanext(@Query("loupanId") String LouPanId, @Query("uid") String UId);

    @GET("https://listings.example/api/lb/expertuser/getlist")
    Observable<LouPanExpertuserModel> getExpertuserlist(@Query("loupanid") String loupanid);


    /**
     * Five String query parameters in a fixed order. Any of them left null is simply not sent, so
     * a partial filter needs no extra method.
     */
    @GET("https://listings.example/api/lb/AskOther/getmyasklist")
    Observable<HouseAskingModel> getmyasklist(@Query("pageIndex") String pageIndex, @Query
            ("pageSize") String pageSize, @Query("loupanid") String loupanid, @Query("hasReplay") String
                                                      hasReplay, @Query("orderby") String orderby);

    /**
     * This and getnewDetaillist GET the same path. This one adds hasIntro and isfirstTuiJian,
     * while the other adds classid and isShowAll. Each parses the reply into its own model.
     */
    @GET("https://listings.example/api/xmhouse/dynamic/getnewlist")
    Observable<LoupanNewListModel> getnewlist(@Query("pageIndex") String pageIndex, @Query
            ("pageSize") String pageSize, @Query("loupanid") String loupanid, @Query("tuijian") String
                                                      tuijian, @Query("hasIntro") String hasIntro, @Query("isfirstTuiJian") String
                                                      isfirstTuiJian);

    /**
     * Shares the getnewlist path. A null classid or isShowAll removes that key from the request,
     * which can turn it into the same query getnewlist would send.
     */
    @GET("https://listings.example/api/xmhouse/dynamic/getnewlist")
    Observable<LouPanNewDetailModel> getnewDetaillist(@Query
                                                              ("pageIndex") String pageIndex, @Query("pageSize") String pageSize, @Query("loupanid") String
                                                              loupanid, @Query("tuijian") String tuijian, @Query("classid") String classid,@Query("isShowAll") String isShowAll);


    @POST("/api/decorate/decorateTypeList")
    Observable<HomeFurnishTypeModel> decorateTypeList(@Body PostBean body);

    @POST("/api/decorate/decorateFileList")
    Observable<HomeFurnishTypeImgModel> decorateFileList(@Body PostBean body);

    @POST("/api/newhouse/areaList")
    Observable<AreaListModel> getAreaList(@Body DianPingPostBean body);

    @POST("/api/newhouse/commentInfo")
    Observable<CommentDetailsModel> getCommentDetailsInfo(@Body PostBean body);

    /**
     * The id, pageIndex and pageSize values are all sent as query strings, and none is required by
     * the annotation.
     */
    @GET("https://listings.example/api/lb/news/getnewsorderbynewid")
    Observable<NewSorderModel> getNewSorderByNewId(@Query("id") String id, @Query("pageIndex") String
            pageIndex, @Query("pageSize") String pageSize);


    @POST("/api/newhouse/newsSupportAction")
    Observable<ResultDataModel> postTrendsSupportAction(@Body PostBean body);

    @POST("/api/newhouse/houseDataYszInfo")
    Observable<YuShouModel> houseDataYszInfo(@Body PostBean body);

    @POST("/api/newhouse/newHouseNewsInfo")
    Observable<TrendsDetailsModel> getTrendsDetailsInfo(@Body PostBean body);

    /**
     * Takes no parameters, so every call sends the identical request to this absolute address.
     */
    @GET("https://mobile.example/api/news/categories")
    Observable<NewCategoriesModel> getNewCategories();

    @POST("/api/news/list")
    Observable<NewListResultModel> getNewsList(@Body NewListPostModel body);

    @POST("/api/news/supportAction")
    Observable<AddSupportResultModel> supportAction(@Body AddSupportModel body);

    @POST("/api/news/videoCollectionList")
    Observable<NewListResultModel> getVideoCollectionList(@Body NewListPostModel body);

    @POST("/api/news/newsCollectionList")
    Observable<NewListResultModel> getNewsCollectionList(@Body NewListPostModel body);

    @POST("/api/news/info")
    Observable<NewInfoResultModel> getNewInfoDetail(@Body NewInfoPostModel body);

    @POST("/api/decorate/list")
    Observable<FurnishingHotModel> getCaseList(@Body PostBean body);

    @POST("/api/decorate/info")
    Observable<FurnishingDetailsModel> getCaseDetails(@Body PostBean body);

    @POST("/api/decorate/storeList")
    Observable<FurnishingStoreModel> getStoreList(@Body PostBean body);

    @POST("/api/decorate/productsList")
    Observable<FurnishingGoodsModel> getProductList(@Body PostBean body);

    @POST("/api/decorate/decorateProductsInfo")
    Observable<ProductDetailsModel> getProductDetails(@Body PostBean body);

    @POST("/api/decorate/storeInfo")
    Observable<FurnishingStoreDetailsModel> getStoreInfo(@Body PostBean body);

    @POST("/api/decorate/decorateCompanyList")
    Observable<RenovationListModel> decorateCompanyList(@Body PostBean body);

    @POST("/api/decorate/decorateCompanyInfo")
    Observable<RenovationDetailsModel> decorateCompanyInfo(@Body PostBean body);

    @POST("/api/decorate/listSearchArr")
    Observable<FurnishingSearchModel> getSearchFurnishing(@Body PostBean body);

    @POST("/api/auction/list")
    Observable<AuctionModel> getAuctionList(@Body PostBean body);

    @POST("/api/auction/detail")
    Observable<AuctionItemModel> getAuctionDetailsInfo(@Body PostBean body);

    @POST("/api/business/articleList")
    Observable<PolicyListModel> getArticleList(@Body PostBean body);

    /**
     * One of the few GET methods that use the base URL. It has a single id query parameter, which
     * is omitted when id is null.
     */
    @GET("/api/business/articleDetail")
    Observable<PolicyDetailsModel> getArticleDetail(@Query("id") String id);

    @POST("/api/shhouse/listLinkMenu")
    Observable<FilterBean> getLinkMenu(@Body PostBean body);

    /**
     * searchQueryList and searchNewHouseList both take SearchNewHouseJson and return the same
     * wrapped NewHouseModel. They differ only in path, queryList versus list.
     */
    @POST("/api/newhouse/queryList")
    Observable<HouseObjectResponse<NewHouseModel>> searchQueryList(@Body SearchNewHouseJson searchNewHouseJson);

    @POST("/api/newhouse/queryLists")
    Observable<SearchWordsModel> searchQueryLists(@Body PostBean body);

    @POST("/api/newhouse/searchWords")
    Observable<SearchHotWordsModel> searchWords(@Body PostBean body);

    /**
     * Four methods in this interface POST to this same path with different body classes:
     * HouseLikeJson, SearchNewHouseJson, NewHouseJson and CollectHousePostBean. All four expect
     * HouseObjectResponse of NewHouseModel, so what the server returns depends only on the fields
     * serialized from each body.
     */
    @POST("/api/newhouse/list")
    Observable<HouseObjectResponse<NewHouseModel>> getLikeHouselist(@Body HouseLikeJson json);

    @POST("/api/newhouse/list")
    Observable<HouseObjectResponse<NewHouseModel>> searchNewHouseList(@Body SearchNewHouseJson searchNewHouseJson);

    @POST("/api/newhouse/list")
    Observable<HouseObjectResponse<NewHouseModel>> newHouseList(@Body NewHouseJson json);

    /**
     * A raw okhttp RequestBody skips the converter entirely. The caller must supply the bytes and
     * the media type, and Retrofit sends them unchanged.
     */
    @POST("/api/newhouse/listMap")
    Observable<FindRoomNewMapModel> getListMap(@Body RequestBody body);


    /**
     * The Java parameter name repeats the class name SearchLiveNewHouseJson. That has no effect on
     * the request, since only the annotation and the argument's value matter.
     */
    @POST("/api/newhouse/list_by_live")
    Observable<HouseObjectResponse<NewHouseModel>> getListByLive(@Body SearchLiveNewHouseJson SearchLiveNewHouseJson);

    @POST("/api/newhouse/questionPraiseAction")
    Observable<ResultDataModel> questionPraiseAction(@Body PostBean body);

    @POST("/api/newhouse/addQuestion")
    Observable<HouseBaseResponse> askQuestionInfo(@Body AskQuestionPostBean body);

    @POST("/api/newhouse/questionInfo")
    Observable<AnswerDetailsModel> questionInfo(@Body PostBean body);

    @POST("/api/video/videoInfo")
    Observable<VideoDetailResultModel> getVideoInfo(@Body VideoDetailModel body);

    @POST("/api/bm/listActivityComments")
    Observable<ActCommentListModel> listActivityComments(@Body PostBean body);

    @POST("/api/bm/addActivityComments")
    Observable<HouseBaseResponse> addActivityComments(@Body PostBean body);

    @POST("/api/bm/activityCommentPraise")
    Observable<HouseBaseResponse> activityCommentPraise(@Body PostBean body);

    @POST("/api/bm/joinActivity")
    Observable<ResultDataModel> joinActivity(@Body PostBean body);

    @POST("/api/bm/listActivityUserJoin")
    Observable<ActivityCenterListModel> listActivityUserJoin(@Body PostBean body);

    @POST("/api/bm/listEvent")
    Observable<ActivityCenterListModel> getListEvent(@Body PostBean body);

    @POST("/api/bm/listUser")
    Observable<ActUserListModel> listUser(@Body PostBean body);

    @POST("/api/bm/queryEventInfo")
    Observable<ActivityCenterDetailsModel> queryEventInfo(@Body PostBean body);

    @POST("/api/qz/favorite")
    Observable<HouseBaseResponse> addFavorite(@Body PostBean body);

    @POST("/api/qz/detail")
    Observable<RentTimeLineDetailsModel> getRentTimeLineDetail(@Body PostBean body);

    @POST("/api/qz/listQzReplys")
    Observable<RentTimeLineCommentModel> getRentTimeLineReply(@Body PostBean body);

    @POST("/api/newhouse/listTuPai")
    Observable<LandAuctionModel> listTuPai(@Body PostBean body);

    @POST("/api/newhouse/tuPaiInfo")
    Observable<LandAuctionDetailsModel> tuPaiInfo(@Body PostBean body);

    @POST("/api/bbs/search")
    Observable<SearchListModel> getSearchList(@Body SearchPostBean body);

    @POST("/api/newhouse/louPanPcInfo")
    Observable<EvaluationDetailsModel> getEvaluationDetailsInfo(@Body PostBean body);

    @POST("/api/newhouse/listLouPanPc")
    Observable<BuildEvaluationModel> getBuildEvaluationList(@Body BuildEvaluationPostBean body);

    @POST("/api/newhouse/houseDataCjInfo")
    Observable<DealDetailModel> houseDataCjInfo(@Body PostBean body);

    @POST("/api/rental/serviceInfo")
    Observable<LookHouseServiceModel> serviceInfo(@Body PostBean body);

    @POST("/api/device/queryVersionRecordInfo")
    Observable<VersionRecordResultBean> versionRecordList(@Body VersionRecordPostBean body);

    @POST("/api/newhouse/houseDataCjList")
    Observable<DealModel> houseDataCjList(@Body PostBean body);

    @POST("/api/newhouse/listExpertUser")
    Observable<HomeBuyersResultBean> listExpertUser(@Body HomeBuyersPostBean body);

    @POST("/api/newhouse/listNewHouseNews")
    Observable<DongTaiResultBean> getListNewHouseNews(@Body HomeBuyersPostBean body);

    @POST("/api/live/listLiveRoomChatRecord")
    Observable<LiveRoomChatRecordResultBean> getListLiveRoomChatRecord(@Body LiveRoomRecordPostBean body);

    @POST("/api/newhouse/houseDataYszList")
    Observable<YuShouResultBean> gethouseDataYszList(@Body HomeBuyersPostBean body);

    /**
     * No body and no query, so every call is identical. The reply is read as BoBingInfoModel.
     */
    @GET("/api/app_config/is_bb")
    Observable<BoBingInfoModel> isShowBoBing();

    @POST("/api/app_config/addFeedBack")
    Observable<HouseBaseResponse> addFeedBack(@Body PostBean body);

    @POST("/api/app_config/listFeedBack")
    Observable<FeedbackListModel> listFeedBack(@Body PostBean body);

    @POST("/api/app_config/queryFeedBackInfo")
    Observable<FeedbackModel> queryFeedBackInfo(@Body PostBean body);

    @GET("https://listings.example/api/lb/loupan2018/getstaticslist")
    Observable<HomeBuildCountModel> getStaticslist();

    /**
     * This path is also used by getExpertuserlist. This variant sends paging and hasdongtai in
     * place of loupanid and maps the reply to HomeAdviserModel. Continuing the parameter list on a
     * new line does not affect the order of the query.
     */
    @GET("https://listings.example/api/lb/expertuser/getlist")
    Observable<HomeAdviserModel> getAdviserList(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize
    ,@Query("hasdongtai") String hasdongtai);

    @GET("https://listings.example/api/lb/expertuser/addEexpertZan")
    Observable<HouseBaseResponse> addEexpertZan(@Query("expertuserId") String expertuserId, @Query("uid") String uid);

    /**
     * Five methods GET this same addloupanBm2 address with different sets of query keys and reply
     * models. Keys from unused parameters are simply absent, and a null argument is omitted as
     * well. Each variant sends only the keys it declares.
     */
    @GET("https://listings.example/api/lb/lbkft/kfuser/addloupanBm2")
    Observable<PriceChangeModel> addloupanBm(@Query("yusuan") String yusuan, @Query("regions") String regions, @Query("huxing") String huxing, @Query("otherNote") String otherNote, @Query("relateType") String relateType, @Query("tel") String tel, @Query("username") String username);
    /**
     * Shares the addloupanBm2 address. It sends tel, relateType, regions, otherNote and username,
     * and reads the reply as AppointmentResultModel.
     */
    @GET("https://listings.example/api/lb/lbkft/kfuser/addloupanBm2")
    Observable<AppointmentResultModel> addloupanBm2(@Query("tel") String tel, @Query("relateType") String relateType, @Query("regions") String regions, @Query("otherNote") String otherNote, @Query("username") String username);
    /**
     * Shares the addloupanBm2 address. It sends loupanid together with tel, username and
     * relateType, and parses the result as PriceChangeModel, like addloupanBm.
     */
    @GET("https://listings.example/api/lb/lbkft/kfuser/addloupanBm2")
    Observable<PriceChangeModel> addloupanChange(@Query("loupanid") String loupanid, @Query("tel") String tel, @Query("username") String username, @Query("relateType") String relateType);
    /**
     * Shares the addloupanBm2 address. It sends four keys, and its result carries only the fields
     * of HouseBaseResponse.
     */
    @GET("https://listings.example/api/lb/lbkft/kfuser/addloupanBm2")
    Observable<HouseBaseResponse> addAppointment(@Query("tel") String tel, @Query("username") String username, @Query("relateType") String relateType, @Query("otherNote") String otherNote);
    @GET("https://listings.example/api/lb/lbkft/kfuser/addloupanBm2")
    Observable<AppointmentResultModel> addAppointmentHouse(@Query("tel") String tel, @Query("username") String username, @Query("relateType") String relateType);
    /**
     * The path is addloupanBm3, not Bm2. The key names GfType and YuSuan are capitalized
     * differently from their Java parameters gfType and yuSuan, and only the annotation spelling
     * is sent.
     */
    @GET("https://listings.example/api/lb/lbkft/kfuser/addloupanBm3")
    Observable<HouseBaseResponse> addBuyHouse(@Query("tel") String tel, @Query("username") String username, @Query("relateType") String relateType, @Query("otherNote") String otherNote, @Query("GfType") String gfType, @Query("code") String code, @Query("YuSuan") String yuSuan);
    /**
     * An absolute URL to a page path, with streamId as the only query. The reply is still run
     * through the converter into WxAppLiveCodeModel, so it must be in a format the converter can
     * parse.
     */
    @GET("http://poster.example/index/appLivePoster.html")
    Observable<WxAppLiveCodeModel> wxAppLiveCode(@Query("streamId") String streamId);
    /**
     * Same pattern as wxAppLiveCode, with tid as the query and PosterBean as the reply type.
     */
    @GET("https://poster.example/index/appZfqPoster.html")
    Observable<PosterBean> appZfqPoster(@Query("tid") String tid);
    @GET("https://listings.example/api/lb/loupan2018/getbrandlist")
    Observable<BrandPavilionListModel> getBrandList(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize);
    /**
     * Another of the seven getlist variants. It adds louPanBrandId and isgetexpert to the paging
     * keys and reads HouseTypeListModel, like getRoomMapList and getTagsList.
     */
    @GET("https://listings.example/api/lb/loupan2018/getlist")
    Observable<HouseTypeListModel> getBrandDetailList(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize,@Query("louPanBrandId") String louPanBrandId,@Query("isgetexpert") String isgetexpert);
    @GET("https://listings.example/api/lb/othernews/getlist")
    Observable<HomeNewsModel> getNews(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize,@Query("tuijian") String tuijian,@Query("typeIds") String typeIds);
    @GET("https://listings.example/api/lb/loupan2018/getlist")
    Observable<HomeHouseModel> getHouseListYZ(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);
    @GET("https://listings.example/api/lb/loupan2018/getlist")
    Observable<HomeHouseModel> getHouseNEW(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize,@Query("orderby") String orderby);
    @GET("https://listings.example/api/lb/loupan2018/getlist")
    Observable<HomeHouseModel> getListTJ(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize,@Query("tuijian") String tuijian);
    @GET("https://listings.example/api/lb/loupan2018/getlist")
    Observable<HomeHouseModel> getHouseZD(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize,@Query("tags") String tags);
    /**
     * The map's values are Objects, and Retrofit turns each into a string with toString. For
     * example, an Integer 20 becomes 20. A null value throws IllegalArgumentException, so absent
     * keys must be removed, not set to null.
     */
    @GET("https://listings.example/api/lb/loupan2018/getLoupanhitsRank")
    Observable<HouseRank> getRank(@QueryMap HashMap<String, Object> params);
    @GET("https://listings.example/api/lb/loupan2018/getlist")
    Observable<HouseTypeListModel> getTagsList(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize,@Query("tags") String tags);
    @GET("https://listings.example/api/lb/video/getlist")
    Observable<HouseVideoModel> getVideoList(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize);
    /**
     * uid is sent as a plain query parameter next to the paging values. When it is null, the
     * request goes out without it.
     */
    @GET("https://listings.example/api/lb/loupan/getloupancollectionlist")
    Observable<HomeFollowHouseModel> getFHouse(@Query("pageIndex") String pageIndex,@Query("pageSize") String pageSize,@Query("uid") String uid);
    @GET("https://listings.example/api/lb/lbads/getlist")
    Observable<HomeAdModel> getAd(@Query("typeIds") String typeIds);

    /**
     * getLouPanCollectionList is overloaded on the body type. A CollectHousePostBean reaches the
     * shared newhouse list path and yields wrapped NewHouseModel. A UserLoupanHitsPostBean reaches
     * user_loupan_hits and yields UserLoupanHitsResultBean.
     */
    @POST("/api/newhouse/list")
    Observable<HouseObjectResponse<NewHouseModel>> getLouPanCollectionList(@Body CollectHousePostBean body);

    /**
     * The second overload. Because Java resolves overloads at compile time, passing the collection
     * bean through a variable of a broader declared type would not compile.
     */
    @POST("/api/newhouse/user_loupan_hits")
    Observable<UserLoupanHitsResultBean> getLouPanCollectionList(@Body  UserLoupanHitsPostBean body);

    @POST("/api/video/videoCollectionAction")
    Observable<AddSupportResultModel> addVideoCollect(@Body AddVideoSupportModel body);

    @POST("/api/video/videoSupportAdd")
    Observable<AddSupportResultModel> addVideoSupport(@Body AddVideoSupportModel body);

    @POST("/api/video/articleCollectionAction")
    Observable<AddSupportResultModel> articleCollectionAction(@Body CollectionArticleModel body);

    /**
     * No parameters and an absolute URL, so every call fetches the same list.
     */
    @GET("https://listings.example/api/lb/askcounselor/getlist")
    Observable<HouseAskModel> getAsk();

    @POST("/api/newhouse/communityList")
    Observable<AppraisalCommunitiesModel> communityList(@Body PostBean body);

    /**
     * The loan calculation result arrives wrapped, so the CalcLoanResultModel sits inside
     * HouseObjectResponse and has to be unwrapped from it.
     */
    @POST("/api/loan/calc")
    Observable<HouseObjectResponse<CalcLoanResultModel>> calcLan(@Body CalcLoanPostModel body);

    @POST("/api/news/addComment")
    Observable<AddQuestionRestultModel> addComment(@Body AddCommentJson body);

    @POST("/api/newhouse/queryExpertUserInfo")
    Observable<LouPanExpertuserDetailModel> getExpertuserDetail(@Body ExpertuserPostBean body);

    @POST("/api/newhouse/queryUserForExpert")
    Observable<UserForExpertModel> queryUserForExpert(@Body PostBean body);

    @POST("/api/bbs/addQzAuth")
    Observable<HouseBaseResponse> postAuthUser(@Body AuthUserPostBean body);

    @POST("/api/bbs/editQzThemes")
    Observable<HouseBaseResponse> editCommunityData(@Body AddCommunityPostBean body);

    /**
     * Uses its own CommunityMemberPostBean and parses the reply as FavoriteInfo2Model, not the
     * FavoriteInfoModel returned by getFavoriteList.
     */
    @POST("/api/bbs/listQzAuth")
    Observable<FavoriteInfo2Model> getQzAuth(@Body CommunityMemberPostBean body);

}

/*
 * Builds HTTPS page addresses, each as a computed property on the companion object. Every getter
 * runs on each read and joins URL_PREFIX_S, DOMAIN and a page path, so nothing is cached and a
 * change to either base getter moves every address at once. Properties marked @JvmStatic are also
 * reachable from Java as static H5Api methods; the rest need H5Api.Companion. Some addresses end
 * in an open query parameter or carry a format placeholder, so callers must append or substitute
 * an id before loading them.
 */
package com.callevex.videoc.webview.constant

class H5Api {

    companion object {

      /**
       * Scheme comes first, then host; the page paths below all begin with a slash, so DOMAIN must
       * not end in one or the addresses get a double slash.
       */
      val H5_DOMAIN : String
            get() =  URL_PREFIX_S + DOMAIN

      val DOMAIN : String
            get() =  ""

      val URL_PREFIX_S : String
            get() = "https://"

        val USER_SETTING_FAQ : String
            get() =   H5_DOMAIN + "/setting/faq.html"

        val USER_SETTING_PROTOCOL : String
            get() =  H5_DOMAIN + "/setting/protocol.html"

       val VIP_SETTING_PROTOCOL : String
            get() =  H5_DOMAIN + "/setting/memberProtocol.html"

       val USER_SETTING_PRIVACY : String
            get() =  H5_DOMAIN + "/setting/privacy.html"

       val USER_SETTING_FEEDBACK : String
            get() =  H5_DOMAIN + "/setting/feedback.html"

       val EDIT_TUTORIAL : String
            get() =  H5_DOMAIN + "/setting/tutorial.html"

       /**
        * The query item=level comes before the hash, so the server sees it, while #/help only
        * selects the page's client-side route.
        */
       val LEVEL_SYSTEM : String
            get() =   H5_DOMAIN + "/mobile/about/index.html?item=level#/help"

       val H5_EARNING_INDEX : String
            get() =   H5_DOMAIN + "/earnings/earningIndex"

       val H5_COUPON_INDEX : String
            get() =   H5_DOMAIN + "/goplay/mobile/coupon.html"

        val H5_ORDER_EVALUATE : String
            get() =   H5_DOMAIN + "/review/receivedReview"

        val H5_APPLY_HUNTER_INFO : String
            get() =   H5_DOMAIN + "/apply_hunter/mobile/basicinfo.html"

        val H5_ORDER_DETAIL : String
            get() =   H5_DOMAIN + "/order/orderDetailsIndex"

        @JvmStatic
        val H5_AUTHENTICATION : String
            get() =   H5_DOMAIN + "/apply_hunter/mobile/authentication.html"

        @JvmStatic
        val H5_ORDER_INDEX : String
            get() =   H5_DOMAIN + "/order/orderIndex"

        val H5_MY_SERVICE : String
            get() =   H5_DOMAIN + "/apply_hunter/mobile/myService.html"

        val H5_WITHDRAW : String
            get() =   H5_DOMAIN + "/earnings/withdrawal"

        val H5_LIE_YOU_ISSUE_ARBITRATIONS : String
            get() =   H5_DOMAIN + "/mobile/about/index.html?item=report#/help"

        val H5_FAQ_REFUND : String
            get() =   H5_DOMAIN + "/about/help?item=refund"

        val H5_LIE_YOU_PROTOCOL : String
            get() =   H5_DOMAIN + "/about/protocol/agreement"

       val H5_LIE_YOU_PRIVATE_PROTOCOL : String
            get() =   H5_DOMAIN + "/about/protocol/privacyProtocol"

        val H5_GO_PLAY_COOKIE_PROTOCOL : String
            get() =   H5_DOMAIN + "/about/protocol/cookiePolicy"

        val H5_GO_PLAY_COMMUNITY_PROTOCOL : String
            get() =   H5_DOMAIN + "/about/protocol/communityGuidelines"

        val H5_LIEYOU_HUNTER_LEVEL : String
            get() =   H5_DOMAIN + "/about.html?item=hunterLevel#/issue"

        val H5_LIEYOU_GUILD_QR : String
            get() =   H5_DOMAIN + "/zt/notePage/qr.html#/qr"

        val H5_LIEYOU_GUILD_QR_RULE : String
            get() =   H5_DOMAIN + "/zt/notePage/qr.html#/notes"

        @JvmStatic
        val GOPLAYER_CERTIFICATION_URL : String
            get() =   H5_DOMAIN + "/apply_hunter/mobile/applyEntry.html"

        val GOPLAY_COIN_DETAIL : String
            get() =   H5_DOMAIN + "/wallet/appGoplayCoinLog"

        @JvmStatic
        val NOBILITY_DETAIL: String
            get() =   H5_DOMAIN + "/mobile/noble/index.html"

        @JvmStatic
        val NOBILITY_DETAIL_S: String
            get() =   H5_DOMAIN + "/mobile/noble/index.html"

        /**
         * Ends in an empty bid= parameter that the caller fills by appending, e.g. appending 7
         * gives .../index.html?fullPage=1&bid=7.
         */
        @JvmStatic
        val GOPLAYER_LEVEL: String
            get() =   H5_DOMAIN + "/level/mobile/index.html?fullPage=1&bid="

   @JvmStatic
   val FEEDBACK_H5 : String
            get() =   H5_DOMAIN + "/about/feedback"

  @JvmStatic
  val GOPLAYER_WALLET_URL : String
    get() =   H5_DOMAIN + "/wallet/appIndex"

    @JvmStatic
    val GOPLAYER_WALLET_EARNINGS : String
            get() =   H5_DOMAIN + "/about/help?item=aboutEarnings"

  @JvmStatic
  val H5_CATEGORY_DETAIL : String
            get() =   H5_DOMAIN + "/service/mobile/index.html"

       @JvmStatic
       val H5_PROMOTE_ACT_EXPLAIN: String
            get() =   H5_DOMAIN + "/feedback/mobile/index.html#/promote"

       @JvmStatic
       val H5_CERTIFICATION_GOPLAYER: String
            get() =   H5_DOMAIN + "/certification/mobile/index.html#/goplayer"

       @JvmStatic
       val H5_CHARGE_PROTOCOL: String
            get() =   H5_DOMAIN + "/about/protocol/chargeAgreement"

       /**
        * roomId= sits inside the hash fragment after #/editRoomNotice, so an appended room id
        * reaches only the page's client-side router and is not sent to the server.
        */
       val H5_DISPATCH_ROOM_ANNOUNCE_EDIT: String
            get() =   H5_DOMAIN + "/voiceRoom/mobile/roomInfo.html#/editRoomNotice?roomId="

       /**
        * Here roomId= is a real query parameter, so the appended id is sent to the server, unlike
        * the fragment-based room addresses.
        */
       val H5_DISPATCH_ROOM_BACK_LIST: String
            get() =   H5_DOMAIN + "/blackList/mobile/index.html?roomId="

       val H5_DISPATCH_ROOM_MANAGE_SCHEDULE: String
            get() =   H5_DOMAIN + "/voiceRoom/mobile/schedule.html?roomId="

       val H5_DISPATCH_ROOM_INFO: String
            get() =   H5_DOMAIN + "/voiceRoom/mobile/roomInfo.html#/roomInfo?roomId="

       val H5_HUNTER_EVALUATE: String
            get() =   H5_DOMAIN + "/review/sendReview"

    val GOPLAYER_REDPIC_URL : String
            get() =   H5_DOMAIN + "/order/coupon"

    /**
     * Base help page; other addresses add ?item=... to open one section, such as refund or
     * aboutEarnings.
     */
    val GOPLAYER_HELP_FEED_URL : String
            get() =   H5_DOMAIN + "/about/help"

    @JvmStatic
    val REPORT_PAGE_URL : String
            get() =   H5_DOMAIN + "/blog/mobile/report.html"

    /**
     * fullPage=1 sits after the hash here, so it belongs to the client-side route, whereas
     * GOPLAYER_LEVEL sends the same flag as a server query.
     */
    @JvmStatic
    val H5_BECOME_GOPLAYER : String
            get() =   H5_DOMAIN + "/mobile/aboutApplyGoPlayer/index.html#/index?fullPage=1"//申请主播

        @JvmStatic
        val H5_GOPLAYER_STATIC : String
            get() =   H5_DOMAIN + "/mobile/statistics/index.html#/index"//数据统计页

       @JvmStatic
       val H5_GOPER_SERVICE : String
            get() =   H5_DOMAIN + "/mobile/goPlayerInService/index.html"//服务中服务

        /**
         * %1$s is a positional format placeholder, escaped so Kotlin does not read it as a string
         * template; fill it with String.format, e.g. format(H5_CATEGORY_IS_REVIEWED, "42") yields
         * .../index.html?categoryId=42#/audit, whereas plain appending would put the id after
         * #/audit.
         */
        @JvmStatic
        val H5_CATEGORY_IS_REVIEWED : String
            get() =   H5_DOMAIN + "/mobile/interestCategory/index.html?categoryId=%1\$s#/audit"

        @JvmStatic
        val H5_REFUND_SERVICE_ORDER : String
            get() = H5_DOMAIN+"/about/help?item=refund"

       @JvmStatic
       val H5_UNIQUE_FOLLOWER_FAQ : String
            get() = H5_DOMAIN+"/about/ambassador"

        @JvmStatic
        val H5_REQUEST_DETAIL_MESSAGE_ORDER_DETAIL : String
            get() = H5_DOMAIN+"/mobile/message/allMessage"

       @JvmStatic
       val  H5_MY_SUBSCRIPTION_URL : String
            get() = H5_DOMAIN+"/mobile/mySubscription"

    @JvmStatic
    val  H5_JOIN_CLUB_DIALOG_RENEW_PROTOCOL : String
            get() = H5_DOMAIN+"/about/help?item=renew"

    @JvmStatic
    val H5_MY_CLUB_MEMBER_LIST : String
            get() = H5_DOMAIN+"/mobile/clubSetting/subscription"
    }
}

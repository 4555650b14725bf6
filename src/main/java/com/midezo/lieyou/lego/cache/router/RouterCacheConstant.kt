/*
 * String constants in two nested groups: ClassConstant holds tags the comments call cache-class
 * markers, and KeyConstant holds keys the comments tie to page refreshes, retry times, guide
 * dialogs and drafts. Code that matches these keys sees only the value strings, so two constants
 * with equal values would collide.
 */
package com.midezo.lieyou.lego.cache.router

object RouterCacheConstant {

    /**
     * Each value here spells its own constant name exactly.
     */
    object ClassConstant{

        /**
         * 缓存class标志
         */
        const val PACKAGE_NAME_CACHE = "PACKAGE_NAME_CACHE"
        /**
         * 缓存class标志
         */
        const val SINGLE_CACHE = "SINGLE_CACHE"
        /**
         * xml缓存class标志
         */
        const val PREFERENCE_CACHE = "PREFERENCE_CACHE"
    }

    /**
     * Values mix lowercase and uppercase, and ZONE_NEW_HUNTER_SERVICE_STEP_KEY's value leaves out
     * "step", so anything matching stored keys must use the value strings, not the constant names.
     */
    object KeyConstant{
        /**
         *  刷新个人中心页
         */
        const val ZONE_MINE_PAGE_REFRESH_KEY = "zone_mine_page_refresh_key"

        /**
         *  刷新个人中心页，新的关注
         */
        const val ZONE_MINE_PAGE_NEW_FANS_KEY = "zone_mine_page_new_fans_key"

        /**
         *  刷新个人中心页，新的评论
         */
        const val ZONE_MINE_PAGE_NEW_COMMENT_KEY = "zone_mine_page_new_comment_key"

        /**
         *  刷新账号安全页
         */
        const val ZONE_ACCOUNT_SAFE_PAGE_REFRESH_KEY = "zone_account_safe_page_refresh_key"

        /**
         *  登录 重试时间
         */
        const val AUTO_LOGIN_RETRY_TIME = "AUTO_LOGIN_RETRY_TIME"

        /**
         *  获取IM token 重试时间
         */
        const val GET_IM_TOKEN_RETRY_TIME = "GET_IM_TOKEN_RETRY_TIME"

        /**
         * 我的 猎人引导弹窗
         */
        const val NEW_HUNTER_DIALOG_MINE_SHOW = "new_hunter_dialog_mine_show"

        /**
         * 我的 猎人引导弹窗（红点）
         */
        const val NEW_HUNTER_DIALOG_MINE_RED_SHOW = "new_hunter_dialog_mine_red_show"


        /**
         *  发布圈子帖子 草稿保存
         */
        const val TEXT_PUBLISH_DRAFT_SHAREPREFENCE_KEY = "text_publish_draft_shareprefence"

        /**
         *  我的 猎人引导弹窗流程（步骤）
         */
        const val ZONE_NEW_HUNTER_SERVICE_STEP_KEY = "zone_new_hunter_service_key"

        /**
         *  猎人引导弹窗
         */
        const val NEW_HUNTER_DIALOG_SHOW = "NEW_HUNTER_DIALOG_SHOW"
    }
}

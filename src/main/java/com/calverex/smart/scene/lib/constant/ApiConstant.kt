/*
 * Top-level compile-time string constants, each holding the dot-separated name of a remote API
 * call; the comments beside many of them repeat that name in upper case. Because these are `const
 * val`, Kotlin copies each value into every call site, so a changed value only takes effect in
 * code that is recompiled against this file. The values must match the server names character for
 * character, case included.
 */
package com.calverex.smart.scene.lib.constant

/**
 * Sits apart from the other weather constants near the end of the file, and shares their thing.p
 * prefix rather than the thing.m prefix that most entries here use.
 */
const val WEATHER_CITY_INFO_ID = "thing.p.weather.city.info.id"

// 通过经纬度地理围栏触发行为上报
const val LINKAGE_PASS_FENCE_REPORT = "thing.m.linkage.pass.fence.report"

// 上报地址
const val LINKAGE_PASS_POSITION_REPORT = "thing.m.linkage.pass.position.report"

/**
 * Most values follow the lowercase dotted form seen here, so new entries should match it unless
 * the server name itself differs, as the mixed-case entries further down do.
 */
const val LINKAGE_RES_COVER_LIST = "thing.m.linkage.res.cover.list"

/**
 * Every constant in this file is public and top-level, so callers import each one by its own name.
 * Renaming a constant breaks those imports, while changing its value changes only the request
 * string.
 */
const val DEVICE_SCENE_GROUP_ALLOC = "thing.m.device.scene.group.alloc"

const val MOBILE_VOICE_TIMES_COUNT = "thing.m.mobile.voice.times.count"

const val LINKAGE_VOICE_CONFIG_USER_QUERY = "thing.m.linkage.voice.config.user.query"

/**
 * This constant and the next share the thing.m.notification.subscribe prefix and differ only in
 * their final segment.
 */
const val NOTIFICATION_SUBSCRIBE_INFO = "thing.m.notification.subscribe.info"

const val NOTIFICATION_SUBSCRIBE_LINKAGE_USAGE = "thing.m.notification.subscribe.linkage.usage"

// 智能推荐列表接口
const val LINKAGE_RECOM_LIBRARY_MATCH = "thing.m.linkage.recom.library.match"

// 获取第三方品牌信息(THING.M.APP.THIRD.PARTY.INFO)
const val APP_THIRD_PARTY_INFO = "thing.m.app.third.party.info"

// 获取联动推荐列表
const val LINKAGE_TOP_RECOMMEND_RULE_LIST = "thing.m.linkage.top.recommend.rule.list"

// 删除首页联动顶部推荐（thing.m.linkage.top.recommend.rule.remove）
const val LINKAGE_TOP_RECOMMEND_RULE_REMOVE = "thing.m.linkage.top.recommend.rule.remove"

// 子账号联动授权（thing.m.linkage.auth.child.rule
const val LINKAGE_AUTH_CHILD_RULE = "thing.m.linkage.auth.child.rule"

// 查询设备触发不执行原因（thing.m.linkage.log.info.dev.query）
const val LINKAGE_LOG_INFO_DEV_QUERY = "thing.m.linkage.log.info.dev.query"

// 查询联动中条件和行为执行结果详细日志（thing.m.linkage.log.detail.query）
const val LINKAGE_LOG_DETAIL_QUERY = "thing.m.linkage.log.detail.query"

/**
 * Uses the thing.seller namespace instead of the thing.m one used by most constants in this file.
 */
const val SELLER_COMMODITY_URL_GET = "thing.seller.commodity.url.get"

/**
 * Uses a thing.mall namespace, which also differs from the thing.m and thing.p prefixes used
 * elsewhere in this file.
 */
const val MALL_PUBLIC_APP_SITE_ACCESS = "thing.mall.public.app.site.access"

// 查询联动下发品数量（THING.M.LINKAGE.RULE.QUERY.COUNT）
const val LINKAGE_RULE_QUERY_COUNT = "thing.m.linkage.rule.query.count"

// 上报通用智能推荐点击（THING.M.COMMON.LEAD.TIP）
const val COMMON_LEAD_TIP = "thing.m.common.lead.tip"

/**
 * The final segment getBizEntryList keeps its mixed case, and lowercasing it would produce a
 * different string. The same holds for the removeBatch segment of LINKAGE_RULE_REMOVE_BATCH below.
 */
const val APP_SMART_SCENE_GET_BIZ_ENTRY_LIST = "thing.m.app.smart.scene.getBizEntryList"

// 获取联动简单DSL（THING.M.LINKAGE.RULE.SIMPLE.QUERY）
const val LINKAGE_RULE_SIMPLE_QUERY = "thing.m.linkage.rule.simple.query"

// 查询当前联动规则详细信息（THING.M.LINKAGE.RULE.DETAIL.FIND）
const val LINKAGE_RULE_DETAIL_FIND = "thing.m.linkage.rule.detail.find"

// 查询首页联动推荐详情（THING.M.LINKAGE.RECOMMEND.DETAIL）
const val LINKAGE_RECOMMEND_DETAIL = "thing.m.linkage.recommend.detail"

// 查询首页联动推荐列表（THING.M.LINKAGE.RECOM.RULE.LIST）
const val LINKAGE_RECOM_RULE_LIST = "thing.m.linkage.recom.rule.list"

// 查询首页联动推荐设备详情（THING.M.LINKAGE.RECOMMEND.DEV.LIST}
const val LINKAGE_RECOMMEND_DEV_LIST = "thing.m.linkage.recommend.dev.list"

// 首页联动更多接口（THING.M.LINKAGE.RECOM.QUERY.COLLECTION}
const val LINKAGE_RECOM_QUERY_COLLECTION = "thing.m.linkage.recom.query.collection"

// 创建联动（THING.M.LINKAGE.RULE.SAVE}
const val LINKAGE_RULE_SAVE = "thing.m.linkage.rule.save"

// 根据RuleId删除联动（THING.M.LINKAGE.RULE.REMOVE}
const val LINKAGE_RULE_REMOVE = "thing.m.linkage.rule.remove"

// 通过RuleIdList批量删除联动（THING.M.LINKAGE.RULE.REMOVEBATCH}
const val LINKAGE_RULE_REMOVE_BATCH = "thing.m.linkage.rule.removeBatch"

// 根据RuleId执行联动（THING.M.LINKAGE.RULE.TRIGGER}
const val LINKAGE_RULE_TRIGGER = "thing.m.linkage.rule.trigger"

// 随机适配联动支持条件来源（THING.M.LINKAGE.CONDITION.SOURCE}
const val LINKAGE_CONDITION_SOURCE = "thing.m.linkage.condition.source"

// 适配联动支持条件（THING.M.LINKAGE.CONDITION.ALL}
const val LINKAGE_CONDITION_ALL = "thing.m.linkage.condition.all"

// 查询设备列表（THING.M.LINKAGE.DEV.LIST）
const val LINKAGE_DEV_LIST = "thing.m.linkage.dev.list"

// 查询设备组列表接口（THING.M.LINKAGE.DEV.GROUP.LIST}
const val LINKAGE_DEV_GROUP_LIST = "thing.m.linkage.dev.group.list"

// 查询AI人脸设备列表接口(THING.M.LINKAGE.FACE.DEV.LIST}
const val LINKAGE_FACE_DEV_LIST = "thing.m.linkage.face.dev.list"

// 查询人脸上下班通知条件的下拉展示内容（THING.M.AI.FACE.PERSON.GROUP.GET}
const val AI_FACE_PERSON_GROUP_GET = "thing.m.ai.face.person.group.get"

// 查询条件对应设备（THING.M.LINKAGE.COND.DEV.LIST}
const val LINKAGE_COND_DEV_LIST = "thing.m.linkage.cond.dev.list"

// 批量获取群组成员（THING.M.GROUP.MEMBER.GET}
const val GROUP_MEMBER_GET = "thing.m.group.member.get"

// 适配联动支持功能（THING.M.LINKAGE.FUNCTION.LIST}
const val LINKAGE_FUNCTION_LIST = "thing.m.linkage.function.list"

// 启动联动（THING.M.LINKAGE.RULE.ENABLE}
const val LINKAGE_RULE_ENABLE = "thing.m.linkage.rule.enable"

// 停用联动（THING.M.LINKAGE.RULE.DISABLE}
const val LINKAGE_RULE_DISABLE = "thing.m.linkage.rule.disable"

// 调整联动排序（THING.M.LINKAGE.RULE.SORT}
const val LINKAGE_RULE_SORT = "thing.m.linkage.rule.sort"

// 联动历史日志查询（THING.M.LINKAGE.LOG.INFO.QUERY}
const val LINKAGE_LOG_INFO_QUERY = "thing.m.linkage.log.info.query"

// 首页推荐联动开启操作（THING.M.LINKAGE.RECOM.RULE.HANDLE}
const val LINKAGE_RECOM_RULE_HANDLE = "thing.m.linkage.recom.rule.handle"

// 根据经纬度获取当地天气信息{THING.P.WEATHER.CITY.INFO.POSITION}
const val WEATHER_CITY_INFO_POSITION = "thing.p.weather.city.info.position"

// {THING.P.WEATHER.CITY.INFO.LIST}
const val WEATHER_CITY_INFO_LIST = "thing.p.weather.city.info.list"

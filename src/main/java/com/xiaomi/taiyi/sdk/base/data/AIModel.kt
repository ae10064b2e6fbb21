package com.xiaomi.taiyi.sdk.base.data

/** A model an ability's config lists. */
class AIModel : AIRes()

package com.xiaomi.taiyi.sdk.base.data

/** A native library an ability's config lists. */
class AILibrary : AIRes()

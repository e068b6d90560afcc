package com.peldalio.sdk.android.result

/** How a flow ends: on the SDK's result screen, which the user closes, or straight back to the caller. */
enum class ResultType {
    ShowResult,
    Direct
}

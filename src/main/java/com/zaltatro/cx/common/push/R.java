package com.zaltatro.cx.common.push;

public final class R {
}

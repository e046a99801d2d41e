package com.daltetro.lists;

import b.c.a.s.a_2;

public final class MyAppGlideModule extends a_2 {
}

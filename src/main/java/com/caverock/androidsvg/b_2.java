/*
 * Carries six optional values, each null until set, and the checks b() through g() report which
 * are present. a(String) fills field a by parsing CSS with an a_2 built for RenderOptions, and
 * h(...) fills f from four floats; both return this so calls can be chained.
 */
package com.caverock.androidsvg;

public class b_2 {
    public SVG.b_2 d;
    public String e;
    public PreserveAspectRatio b;
    public String c;
    public a_2.r_2 a = null;
    public SVG.b_2 f;

    public b_2()
    {
        this.b = null;
        this.c = null;
        this.d = null;
        this.e = null;
        this.f = null;
    }

    public b_2(b_2 other)
    {
        this.b = null;
        this.c = null;
        this.d = null;
        this.e = null;
        this.f = null;
        // A null source leaves every field null, the same state as the no-argument constructor.
        if (other == null)
            return;
        this.a = other.a;
        this.b = other.b;
        this.c = other.c;
        this.d = other.d;
        this.e = other.e;
        this.f = other.f;
    }

    public b_2 a(String css)
    {
        this.a = new a_2(a_2.u_2.RenderOptions).d(css);
        return this;
    }

    public boolean b()
    {
        return this.a != null && this.a.f() > 0;
    }

    public boolean c()
    {
        return this.b != null;
    }

    public boolean d()
    {
        return c != null;
    }

    public boolean e()
    {
        return e != null;
    }

    public boolean f()
    {
        return this.d != null;
    }

    public boolean g()
    {
        return f != null;
    }

    public b_2 h(float left, float top, float width, float height)
    {
        this.f = new SVG.b_2(left, top, width, height);
        return this;
    }
}

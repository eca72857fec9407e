/*
 * Draws a looping swipe-up hint on an AnimatorView as two drawable layers: a guide image taken
 * from SlideVinylInfo, and a second image decoded from an embedded base64 string. The constructor
 * builds the decoded-image layer first and the guide layer second. Each layer is sized with
 * Utils.getRelativeSize, centred horizontally on the screen, placed near the bottom, and given its
 * own endlessly repeating animator. Both animators last 1440 ms per cycle, split into two 720 ms
 * phases, so the layers rise and return together. A stopped flag set by release makes every later
 * startAnimation return without starting.
 */
package com.tencent.ams.fusion.widget.slidevinyl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.LinearInterpolator;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ScaleAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.TranslateAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.DrawableLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

class SlideVinylGuideAnimatorView extends AnimatorView {
    private static final String TAG = "SlideVinylGuideAnimatorView";

    /**
     * Decoded by Utils.bitmapFromBase64StringSafe each time setGuideRecLayer runs, at that layer's
     * relative width and height, so every reset decodes it again.
     */
    private static final String IMG_GUIDE_REC_BASE64 =
        "iVBORw0KGgoAAAANSUhEUgAAALQAAAFKCAMAAACD/IXdAAAAgVBMVEX///////////////////////8AAAD///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////8356jJAAAAK3RSTlNCPZmUpwcAngxQIzBsR6w4K0seoo9nYHB0WBB4XIt8J4c0VIMasIAUZBe7Btk/4wAAFKJJREFUeNrs0t2OHTUQBOAWIOUGcQPkR2FRJEQU8f4PyGzZnQ9jdEaHLKsdoO1pV1dX/+xJ6rcLWv16Qft/abbY/0tffOnv2n83oJAFM0qJNRc+QTrpp2574B2x+u7R0jndMy+42eQnbiJ79IvkkvTFy7eeJHiwGGSAdjUXsrIkyuoIMG9yWyGBBg5ikYsWZLUa89FWBrVf96XRc6knltfZOxpTL2HHUkVAYz5bFOBuyL0N3g66ac172LH0izYLsxe/NLtz6W/A57JvbrM1om9CBTgh0f0gXJwHXI5xqo0yknyDNUXoWHPIoEF908CVJF1U3c4+nVIf1uJagMMq+UObGxcLFz/jz564s3Zo3eifwJ5CylZLDyacOuvlqVYpSwY7jodYlhZhg89QRrWORIHbKJOqYwXTIIYDRYDZFAB260+5P0Dt8wQMLwWJzv9QQAQDCSBRlr7b1D+3WfqCdt2lvw/Mww2Qg4gnWZRrjbs0lCLTW8e2v1RXE53j7NvYjA6cvYQCEZ9jJ5UIR63ksXQn801LFD/Syk0MGNpOpyyMruHRM2FOcrJjdV2DkhdVnslr2BQAGThGSpMQobWfSG1e2bWrr5UVQKCGYZYmHI7pSiha+X0SbIAZRb4ZufjEKO6RrcR5pu4bfM9KT2+WvqBddelXn++ruHyH/2Mm8UJNBcnnHgTBHSRSlnRT/ahcGscUvqpXseAuG6gtMGwrmpaMn0G0QWtH1VR+EnTecDbzpKoGYsanTlKWMclTHhlnzkmhoG4qES/KLO0fnjH/XOTTCfx0/VEIWcc7HQYUxNerC9qVl/6qY4ihzo3ey0j4v7X0V6P4qwaIPgsUKxoEkVb0Wx93zQJSAeZWh0pVTWuwzeEIezBggPnrNYVcwz7Iiuyr3uMRtQOO229OwhChpqnPa55eCnq5GeoxMlhVmLKfJQ0WIC2sLZEqhgneRuXo4cmh7VOJdgfACxDvDLQKIOEtBrmm6t4WMl7oRgEggm9sySx9QfuPLv01+FxWX2dsvuEC5glql4iHhKSpp2y8igzYI2Naqr6W/mBMWZKO0er6iuT1I+22A2qoBzGYyho1mKQDBso3skYdFt+q5od4DsprPjaU3kIDo9EqH1hTtbRJrE1cXzlL4tXptT8RQYn2jFaDY6XTUiiEXWwTaLwWNuaBVSaGjY6m5ElOjdbLhHjRTQoJ7VY3FnqxVl9f0F7m0j/cTtehOE6U1KHGhWcCrxAjNL3LFZsCJ6ZFUTWqbqbxMto1RMHAepurJ05H9XCu2zSssn74oUU/5CZMHFW/k80NOMy0JnsAKh2JUmiFeEnyvBJxUccq6XzjThwXa0oCSyetXstmKbsQEUe+9FcfX4hYS1UaIBAq0kdOVyJ6rWw4Q52JFFUAyU2jgQ3BeSEh/ozQe5WU8GTN+0zxUyuz9AXtOZd+eKpGpV/cw8NDQHA8C5MHyDtwOCQ8+jbjtlAy7Owuo+8cUg8x4oBsPkUEOTOYr2/WAXDvjckl1C2sVOe5PNWbmETA3WNWDTY6hyaGO21HWXIkMChiEqfhTn6BlTb83abU73e6MhGjuL30Be3fsvQHz4cRIGl4JCSPlZ29pcjkp0sv+pD14UP4fP10WYjDcANi4qj0ijrCXOoggdlhZoOujNe8e1YrWWJvyiQSSxglYmvzZLdtdMAZQot5qH1XJgHiPHeYtW/YWb5OilBeafALTC+eYWTqzrYvwurDBW1f+hfwCUzbLy5A1gDxv+Q7bkD8ZOTzhZrCvEkP2AUzIzcYV23fkAYa2lzTZcuBUjxBMyxRJAHJ5Z2AJ01My8+5kQjjSTy2qYW5YWd5TWnv6Yc4Fxf2ZMK9vZFnGuy5+aXPhf673D9IA3bPwgR+6QvaJZb+GM8Kc6CPxyVSkidp1PAIKLqPCQ6TicsRHRJQJwUYbGVCvrY5c8D2vUFTChZDpmQXaUoWLxCtwFuaWerciPuq1J0qnup82E1d3bHii7H6eEG76NI/H+fxfgwa4LBBxDrdIIpUzecArQwMHVsbgSJt06eXCMyFLP1zWwY0nIvLEcikfwuS8TUtsyUx7grh8bTll87pESY4DRC8Glvh7a7AMdTRIBDr+KWNNluKIdCqOfxJI+YvtAaWFXhiprPTDWSkkefFcuvSF7SLLv3+8MMx1C34fn54Gl8YCYB+i5eyHiJf72M9+T1LAGWDPAnTKqclgYPUqlEi4uwV09KUNGtGT5NqjjbZARbfSR1RVhHttSats3Plp0O3vJbRFmkXIMbqQaYTdb8e9N7JfvsSepaMDoJ1jJSAoXYzUXzSALXtUe8vaP/ipd+e5N6C+LdidvcUxirqY0L84ca0Ye+DbJZcD+hsKkJFmztYyv4bhouFl5px+7fxc4DGM1vNdmVAnwTthYD0rJu3jYjTGyHWaXzk2tbAaE7JcLzWXNcJHVpzBJ0DNq2anMKvK6eOyQhBL2M3Gp1V2GT9pU9sXfRlWL29oF106Tdv3rx9c6ADHC44b0BgApn5CCYCl3KFyvTLl8uoPcc1ug503LiGiVY8K2gahRwhnizYG1UL+Dg0NWIEk60gnfRtntgUtHCXO05MuA3AeTZl+Uu2nwe2cmRMjRhgxDK3ikBmFUufmTZChpMQ4EQC5k+7afXmgnbVpb99fL/NPbVv83mOo4wGEt9Q3eINNL8e/WFvxk00XMikop0onBKLhcmZ6SDSRzpOV1Omcg7Sckp7aIOaJM1w/c0QwpPKI+W7gNNMtzardlu6llY8PYFqTZN0KQntwK2QVg9xrrMMbUnZJbZHgASz0M7KwWAAfG6WK/FdtSe5f9bq2wvaVZf+8TiH5Q3qsA3PmsgHbiGUqx0wApK8tkq4zquBqPKQ4jEBCE6GEkI1G7B3DdgXNqSi//Fz/xkkekSTpZk64yJLCb4r9oEjajZ4TE0Nn9NJlUNRPdM7tNhG4qRlV54WHdSUjGpwOAyFkWVj/ajE5uLk/RUQtcnaElqOaW0AcdFsNd5TjRgEmdHSTIaOFKwblZ4nty/onqUvaM+y9Kcn7lefPqXt8UAB05ocKM+g4sk2lJI8A8TJrsUZoW9AazSMm0vnth1YjNNzpWhXi3zmMZ7kb9ZuprJ2SpSrNX5rNk+jLmI39pNsgI/nptWIr2X16YI2l34dD4EMxdipVIIH7mpTr1+/PhLxRz7fICIPiB9Pt4mkBTGFYSILx2ZtOF2OUGGPMFtfyhqwyd6WJOalpc9BhNHUCSEt7LbGWFWViuq2nlWip8c29ISyOAm0qfRAO1mwxky2r72+AEiqbDckk/KeFxR4j+n7nOa/xwXtokv/dJxHd/jH7/B5BprvJB/DUHQpjwV22FK9tQI0T9nwLCGtAXUUpOvjy0NrPqWJMkGuiRg5j6DoXv13yQotZFClIjcnkdixktBAxCKn+WsBt/feZOLyG7EoGJ6Qgu16HsNQpgrgzWqJzjaXyuNjAmj7w09GieTWpS9oF1363XGOGzsAzyJhjOCuxC47k68r1LusHPZd8PS50wbZbBcETn7V95TZaGrbUSKAFPyZosnAwkbLz2LHPDp+KTGuAyIVJnHKUPPoVmFtIxfgTQ4BYpQ4zW8FlNvYfVCMtHDMCGsAEGMSzNoEGAlGScrq3QXt9/bIZieONIainsVEJFE0JMtsIhAS4v1fcKoPts4YQ77UJB0ogqvavr6+/il4O/o7dr3Id1kwYHu2cH3NMEANhTrlm1kor5BeAnRyoOSSdrTW1+B72Tn0R0oR1w+fnC9dRZN0Xd9KQE8mUKGZ0zFEbJKMOrNFkI9dSjB1IziyAwvz8S7HCB0Uj372yvwHrHX8lK471haPd7ptaUoH/WvMeR59QDvo0e83/35zRF4jeERcSfAaozoByQuWdZEZl4wxdsHH+81yZMJyYr0kDXKauR5xV/WgAMDpc3gJApX6vCahhL64ucsm1bI0jEfgWRbaYe6N9kGGxMJJ2CAPoXqy3eQ8cyyRqHqMMcq7mU/SbCbr3h3F+ks/v13vk7+Mo7FfevTn9y/PYrvqM6cBSDJgLVa9vwqSUWrsG+pXyi7WzXZckJdobq0aaSJbGlbWFxZq6TipT5NJDrK4uD/EH14ZbBJqUuiVRGTKbcJVoKnqiVRUzPkp91tIwjsLtescoMYWl+FGcK2Pavjx2Z5h7kslPlsvaCqaqTMERsfg9pujp8WuIRNK7By0f4b/gcA/k+3/4JdyNHbuoz99yviTm52yWx6fuGMz/H14qINEB0SGY4geZ4meHA7DC+JplhKMFBm/1OLoDwbSgifRYCVV2QOfCiU2tanymjRikxytqEJQR22/D+w80nLxuMZaw+TnCj/U62yZ6lCGn2apQVPd7HKl5GK+1JOlEM42w2rFVJzDPPqAduij4wEb+EGKolXKSc86AT+VozIPUEOocT68jVPuEgs4NZIh9D5JwTxhzrG9OiJwDiCOP3C68SUl1re+HO2V/Q9NXWlJHCtgDMbIfDK1JpauG8xnWSbHmz/Z5WRzSVVzAD1+B5AostC0qtwlNBtdvcMzREbAT5jNyxoL1+MEa/Fa8WZ/tP2VnigDWLeKOjG1bloMXKzMZ+RQWZAbj6cQ1D/W4ut9vTYfnaoaYJnEmxKIMUIRut7mXYl829NZYCHn4BN3qxwpWRBg1FBI0m8qPVYZPhmKvGC8DRl0ucEmDyLPYKlNkpPhJ6GuggqndhZk2TVCdULQNPuIsywYkzqauQ1r8+/Z2Z0WO2uxY+ZK7L/vgPYHHv3Pgj+TxbaAHXoASQcFSwcpUsrrk4GiasvpHS/f93u0wrElX+dadLAkXlxLjNScIIu+He8Kx0nGP1u6/fQYmoxtrBJlVfV2JKkuPe1S3qkKTM6WKqBMBxmO0RMTER2j0KqmUlalFbxyg+OlHFMDopUmdIw91gBu8YOM83KZfqcp3r4MtkQ/0mSX2TLpJbVzL0cf0N6O/l3m0Ven39XpzR+cVXARJZIR0IlPIY7Z/ErlcPcDzPKczYolxhWWI0uXlEBfCKV6eVM0QpCudU3BHCMIQHIGKI9yj0hLojc8vluhbdK2QZurAYaLxx0jx1tw8lMDrIiHbq7Bfac1TJuX3WM2mexrWrdw9AHtuEd/vMKfAvFjMkaNTDRKNhHIexNtqaiooGB1yysJGjACk5IAUQcWy147ML/ARjaCgW5o63ws6CVzJjCkeMA4m0erSCk/C5VI+/Th2rxhynFBsXVqNuM9YJrXm8s2XojzsTCtBJwSRckZH7WFbNGHF2gW1rPj4wHtdR19uWvMOadoHn3J5Mt8yXBY8php6apntDuk2scachUuHmdMEHZl9CxPu2yElyeSM3G3XbardI0DQNZszRiQl1kAEPBIsooli4AMohpsLSWZMppUJHmPvCxVtaN/HdOCIiLnu1JQuvll0iJnpH60gqdDhkql1bRw/TRZv+RJlVsENotFqVQurznQC2JsX5lH7jUHLKhVIeAPZnF5QPv/R3/DP4vFtv1bHbBFXvItnuzkIeGolQ6gpaZ6AdlmUpi5iBMlLmNjlpVkFnlWHmgg2kJGwNmhkfpK0WnibDLQbHMVsO2LZCw6CPN4lbNjbnYSmUAuX34OHjfM80MWM3G6tEW5mU+RQOjJUzh0fXm0+nPapdFsWB59QHs9R3/IXyc3hlfiPsgCkqm8ZJpqY2kaMDDFvfEBgzwFfKZkVYbrWUIRE2mV7AI8DpntDLQ152Td+fchUDw8wUjVtYp5ywkqH48DnaHeA+YcZ1dHFLIjnZfq3G7b0BGGeYlU65dQ3hLvCosLm3f28VKdmNM9X+Uuiw8HtFd/9JcPL8SinfKFx7Rey3gQj2/JpE2avEIfpUTK5ZaBAS9lPflOiEr7uFAutYmhfVPjbePyNrH0AYbnxaVPGoj3HgKq0qADQaK5x83X6XK1lYDLai0p77hwpmtoFepFGIjIbr/bXrkkdFmZuee7p9EhYXzIzbzLpRtSo3mZIgXy1gmdDrWaqoWdoXn2zzy+HNDejj6/3eDjHtzc4Ld3gycHg1mHKLZhGkA2bpGEQgEn4+wTZXupS5aNlKMm4wskIyKBkNUTFBfZktkjFOWqiQjVEjnZJRP0vuL0PoNzrs5Wpcpa9/xqyPALtU65QNbwPbNuprcqaxTOvnhkz4u3uDmgHfvouztJ8npl/GU+zcrMzPXaJKagJMG523MyfH4BNMESOXKbrENJTnMcUnIQgL0aVEntBocqDdF+s//MDSE836WWhPsHm8fdAe2XH33bwkqMbrfF7dZIJ44xUBtMnhcCvrRZRFUOpaDPKAl0P91RoDyCjCAPilsNcpo1o4hRMrPt6UY9h/24xe0LMj/QT0pO9u6FHf1j9iqO/ro9PedXvtcsjJJglvB9NBiSX40HaHbEVsNQAQi0EniAxlR71n8HVIQsWQFJELGq1F2RKNvTwYQCppQ3w7xU0iKsuwyWM+LHQG1sAFd7MWFPr/U7ZIlunKe1MJ39gAw+LhE9/OBw3zToveb8SQpnsoONry/c5v0HOBobR19cLCTWJRbiM1uw6YJlF/luT+6uCH9Pw2RoVVsvyGAISaOTpDn3Fk66WuDTpUcStUEvJAJlzPQl89p8eGcJ59wEU9t3WQlXuN+5nmBU2j9R/Vg5T2ljAVg1W/dY1dHkw+RHearmuf6WI5QpFXcY+P3mmN/TpnH0Ae24R/+dPzDoaUOil5QZZTkdwVljlKppkToUeNB4YAsbOrvsKO9phqZ7fEbFcBb0/MZ+hQWigHE9d1riqhfhJYKmbENYT2ds4YTqLRNamIIpIhQ2JQBdNjbyNU1TZ5qSh72wPEKJjFItdVEPAMtdLPIIFU3UvzzIp6ld2/6+/bPEHH1Aezv6CXv+o9+NBL+Wr6uLyTKxRR4yEr01IFFOuZL2jD6p2ZiJwJ7UKo2+2V4ofDakCM5liNCrwQp6CDpQykHe5wvt9bLp4zTqHdaBcRY7ZCIJwV5KtrIxyeqprLWkyurD2VFFngoCYmK8crE+6VH2RF4SkYunSsrZUdTCFIh6dVJ63HqTEgmjFu8OaG9HP2FvR78d/TvtXzeoXvBfEWVqAAAAAElFTkSuQmCC";

    private Context context;
    /**
     * Read once from SlideVinylInfo in the constructor; it picks between the real and the regular
     * screen size when centring and bottom-aligning both layers.
     */
    private final boolean useRealScreenSize;
    private SlideVinylInfo slideVinylInfo;

    private DrawableLayer guideLayer;
    private DrawableLayer guideRecLayer;

    /**
     * Only release sets this, and nothing clears it, so a released view can never start animating
     * again.
     */
    private boolean stopped;

    public SlideVinylGuideAnimatorView(Context context, SlideVinylInfo slideVinylInfo) {
        super(context);
        this.context = context;
        this.slideVinylInfo = slideVinylInfo;
        // slideVinylInfo is dereferenced here, so a null info fails at construction.
        this.useRealScreenSize = slideVinylInfo.mUseRealScreenSize;
        // init needs context, slideVinylInfo and useRealScreenSize to be assigned first, because
        // the layer setup methods read all three.
        init();
    }

    private void init() {
        // The decoded-image layer is created and added before the guide layer, so addLayer
        // receives them in that order.
        createGuideRecLayer();
        createGuideLayer();
    }

    private void createGuideRecLayer() {
        guideRecLayer = new DrawableLayer();
        setGuideRecLayer();
        addLayer(guideRecLayer);
    }

    private void createGuideLayer() {
        guideLayer = new DrawableLayer();
        setGuideLayer();
        addLayer(guideLayer);
    }

    private void setGuideLayer() {
        // The guard only matters if this runs before createGuideLayer has assigned the field;
        // resetLayer calls it on an existing layer.
        if (guideLayer == null) {
            return;
        }

        // 设置宽高
        int width = Utils.getRelativeSize(context, 126);
        int height = Utils.getRelativeSize(context, 126);
        // A new BitmapDrawable wraps the same mGuideBitmap on every call, so resetLayer refreshes
        // the drawable without reloading the bitmap.
        guideLayer.setDrawable(new BitmapDrawable(slideVinylInfo.mGuideBitmap));
        guideLayer.setWidth(width);
        guideLayer.setHeight(height);

        // 设置位置
        int screenWidth = useRealScreenSize ? Utils.getScreenRealWidth(context) : Utils.getScreenWidth(context);
        // Centres the layer: with a 1080 px screen and a 126 px relative width, startX = 540 - 63
        // = 477.
        float startX = screenWidth / 2f - width / 2f;
        guideLayer.setX(startX);
        int screenHeight = useRealScreenSize ? Utils.getScreenRealHeight(context) : Utils.getScreenHeight(context);
        // Puts the layer's bottom edge 389 relative units above the screen bottom: with a 2340 px
        // height and an identity scale, startY = 2340 - 389 - 126 = 1825.
        float startY = screenHeight - Utils.getRelativeSize(context, 389) - height;
        guideLayer.setY(startY);

        // 设置动画
        Animator guideAnimator = createGuideAnimator(guideLayer);
        guideLayer.setAnimator(guideAnimator);
    }

    private void setGuideRecLayer() {
        if (guideRecLayer == null) {
            return;
        }

        // 设置宽高
        int width = Utils.getRelativeSize(context, 60);
        int height = Utils.getRelativeSize(context, 55);
        // The bitmap is decoded at the same width and height the layer is given, so it is not
        // rescaled when drawn.
        guideRecLayer.setDrawable(new BitmapDrawable(
                Utils.bitmapFromBase64StringSafe(IMG_GUIDE_REC_BASE64, width, height)));
        guideRecLayer.setWidth(width);
        guideRecLayer.setHeight(height);

        // 设置位置
        int screenWidth = useRealScreenSize ? Utils.getScreenRealWidth(context) : Utils.getScreenWidth(context);
        float startX = screenWidth / 2f - width / 2f;
        guideRecLayer.setX(startX);
        int screenHeight = useRealScreenSize ? Utils.getScreenRealHeight(context) : Utils.getScreenHeight(context);
        // The bottom edge sits 384 relative units above the screen bottom, 5 units lower than the
        // guide layer's bottom edge. The result is kept as an int, unlike the float used for the
        // guide layer.
        int startY = screenHeight - Utils.getRelativeSize(context, 384) - height;
        guideRecLayer.setY(startY);

        // 设置动画
        Animator guideRecAnimator = createGuideRecAnimator(guideRecLayer);
        guideRecLayer.setAnimator(guideRecAnimator);
    }

    /**
     * The parameter shadows the field of the same name, so the animators bind to whatever layer is
     * passed in.
     */
    private Animator createGuideAnimator(AnimatorLayer guideLayer) {
        // The first phase offsets the layer by 100 relative units over 720 ms. All motion in this
        // class uses the same four path-interpolator values, so rise and return share one easing
        // curve.
        Animator maxProgressAnimation = new GroupAnimator(guideLayer,
                new TranslateAnimator(guideLayer, 0, 0, 0, -Utils.getRelativeSize(context, 100))
                        .setPathInterpolator(0.71f, 0f, 0.16f, 1f)
                        .setDuration(720L))
                .setDuration(720L);

        // The same translate offsets are passed in reverse order, which brings the layer back to
        // its starting place for the next cycle.
        Animator moveAnimation = new GroupAnimator(guideLayer,
                new TranslateAnimator(guideLayer, 0, 0, -Utils.getRelativeSize(context, 100), 0)
                        .setPathInterpolator(0.71f, 0f, 0.16f, 1f)
                        .setDuration(720L))
                .setDuration(720L);

        // The sequence runs 720 ms up plus 720 ms back, which gives the 1440 ms total.
        // Integer.MAX_VALUE repeats with restart mode keep it cycling until stopAnimation is
        // called.
        return new SequentialAnimator(guideLayer,
                // 上划
                maxProgressAnimation,
                // 复位
                moveAnimation)
                .setRepeatCount(Integer.MAX_VALUE)
                .setRepeatMode(Animator.REPEAT_MODE_RESTART)
                .setDuration(1440L);
    }

    private Animator createGuideRecAnimator(AnimatorLayer guideRecLayer) {
        // 尺寸
        int width = Utils.getRelativeSize(context, 60);
        int height = Utils.getRelativeSize(context, 55);

        // 最大进度阶段动画: 同时执行缩放、透明、位移动画
        Animator minMaxProgressScaleAnimation = new ScaleAnimator(guideRecLayer, width, width, height,
                height + Utils.getRelativeSize(context, 60))
                .setPathInterpolator(0.71f, 0f, 0.16f, 1f)
                .setDuration(720L);
        // The same size pairs in reverse, shrinking the height back to its base value during the
        // return phase.
        Animator maxMinProgressScaleAnimation = new ScaleAnimator(guideRecLayer, width, width,
                height + Utils.getRelativeSize(context, 60), height)
                .setPathInterpolator(0.71f, 0f, 0.16f, 1f)
                .setDuration(720L);
        // While rising, the layer scales, moves 60 relative units, and fades from 0 to 1 over the
        // first 240 ms only. It is fully visible for the last 480 ms of the 720 ms phase.
        Animator minMaxProgressAnimation = new GroupAnimator(guideRecLayer,
                minMaxProgressScaleAnimation,
                new TranslateAnimator(guideRecLayer, 0, 0, 0, -Utils.getRelativeSize(context, 60))
                        .setPathInterpolator(0.71f, 0f, 0.16f, 1f)
                        .setDuration(720L),
                new AlphaAnimator(guideRecLayer, 0, 1)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(240L))
                .setDuration(720L);
        // While returning, the fade-out is delayed by a 260 ms hold and then runs linearly for 120
        // ms. Alpha therefore reaches 0 at 380 ms, and the layer finishes shrinking and sliding
        // back unseen for the remaining 340 ms.
        Animator maxMinProgressAnimation = new GroupAnimator(guideRecLayer,
                maxMinProgressScaleAnimation,
                new TranslateAnimator(guideRecLayer, 0, 0, -Utils.getRelativeSize(context, 60), 0)
                        .setPathInterpolator(0.71f, 0f, 0.16f, 1f)
                        .setDuration(720L),
                new SequentialAnimator(guideRecLayer,
                        new KeepAnimator(guideRecLayer)
                                .setDuration(260L),
                        new AlphaAnimator(guideRecLayer, 1, 0)
                                .setInterpolator(new LinearInterpolator())
                                .setDuration(120L))
                        .setDuration(380L))
                .setDuration(720L);

        // The cycle is 1440 ms, like the guide animator, so the stretch and fade stay in step with
        // the guide image's rise and return on every repeat.
        return new SequentialAnimator(guideRecLayer,
                // 初始缩小并消失状态->最大进度
                minMaxProgressAnimation,
                // 最大进度->初始缩小并消失状态
                maxMinProgressAnimation)
                .setRepeatCount(Integer.MAX_VALUE)
                .setRepeatMode(Animator.REPEAT_MODE_RESTART)
                .setDuration(1440L);
    }

    /**
     * Tears the view down in a fixed order: stop the animation, clear the canvas, then drop the
     * layers.
     */
    public void release() {
        Logger.i(TAG, "release");

        // Any Throwable from the teardown is logged and swallowed, so release never throws to its
        // caller.
        try {
            // 停止动画
            stopped = true;
            stopAnimation(true, true);
            // 清除画布
            clearCanvas();
            // 移除layer
            clearLayers();
        } catch (Throwable t) {
            Logger.e(TAG, "release error", t);
        }
    }

    /**
     * Recomputes the guide layer in place: same layer object, new drawable, position and animator.
     * The decoded-image layer is instead removed and rebuilt, which decodes the base64 image again
     * and adds a new layer object.
     */
    public void resetLayer() {
        setGuideLayer();
        removeLayer(guideRecLayer);
        createGuideRecLayer();
    }

    @Override
    public void startAnimation() {
        Logger.i(TAG, "startAnimation");
        // Once release has run, this returns early, and the request is only logged as a warning.
        if (stopped) {
            Logger.w(TAG, "startAnimation fail, mIsStop");
            return;
        }
        // The superclass starts the animation only when the view has not been released.
        super.startAnimation();
    }
}

/*
 * Builds the header of a reward-video end card: two icon buttons, a right-aligned title, a bottom
 * divider and a thin progress line, all placed inside one FrameLayout by gravity and margins. The
 * web view is not made in the constructor; a caller runs initWebView first, then
 * setWebViewListener and loadUrl, which do nothing while no web view exists. Page-load progress
 * comes in through setProgress and hideProgress. setViewsVisibility shows or hides the header
 * controls together and records the result in isVisibleFlag, which later decides whether the
 * progress calls may change the bar's visibility.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewBuilder;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;

import org.json.JSONObject;

/**
 * Every child, header and web view alike, is a direct child of this FrameLayout, so z-order
 * follows the order in which they are added.
 */
public class RewardVideoEndcardView extends FrameLayout {
    private ProgressBar progressBar;
    /**
     * Null until initWebView builds a web view that has a view; each method that uses it checks
     * for null first.
     */
    private IInnerWebViewExt webView;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleText;

    /**
     * Starts true because the constructor makes every header control visible; setProgress and
     * hideProgress read it so that while the header is hidden they neither show the bar nor hide
     * and reset it.
     */
    private boolean isVisibleFlag = true;

    /**
     * Only the header is built here; the web view needs a separate initWebView call.
     */
    public RewardVideoEndcardView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // A 4dp inset, converted to pixels once and shared by both buttons; inside a 32dp box it
        // leaves a 24dp icon area, e.g. 8 px at density 2.
        int padding =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // 后退按钮
        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bitmap is decoded from the inline string each time a view is constructed.
        backButton.setImageBitmap(BitmapUtil
                .decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAKuWlDQ1BJQ0MgUHJvZmlsZQAASImVlwdUU9kWhs+96Y2WEOmEGoogvUoJoYUuHWyEJJBQYkgIKnZlcATHgogIKiNWRMGxAGJDLFgYFFTsTpBBRR0HCzbUvAs8wsx767233l7r3POtfffZe5+z7lnrvwCQP3ElkhxYA4Bccb40NiSAkZySysA9BRAgAS2gAwCXJ5OwYmIiAGIT89/tQy8SjdhNu9Fc//7+v5omXyDjAQDFIJzOl/FyET6GDAVPIs0HAFWO+M3m50tGuQVhmhRpEOHOUc4cZ8Uop4/z+7GY+Fg2AGg8AHgylyvNBIBMQ/yMAl4mkofsgrCDmC8SI8xH2Jcn5CIzeTfCU3Nz543yDYSt0v+SJ/NvOdNVObncTBWP72XM8IEimSSHu/D/PI7/bbk58okalsggC6WhsaP1kDO7mz0vXMXi9KjoCRbxx3saZaE8NGGCeTJ26gTzuYHhqrU5URETnCEK5qjy5HPiJ1ggC4qbYOm8WFWtDCmbNcFc6WRdeXaCyi8UcFT5C4XxSRNcIEqMmmBZdlz4ZAxb5ZfKY1X9C8QhAZN1g1V7z5X9Zb8ijmptvjA+VLV37mT/AjFrMqcsWdUbXxAYNBmToIqX5AeoaklyYlTxgpwQlV9WEKdam498kJNrY1RnmMUNi5lgIAKRgAt4+YIF+aPNs+dJFkpFmcJ8Bgu5VQIGR8yzn8pwcnByAmD0jo5/Au/oY3cPol+d9BXpA+DzWqlUnpz0he8B4GgKAMRbkz6mNgBqJwC4vIMnlxaM+9CjDwwgAnVAA7rACJgBK2AHnIAb8Ab+IAiEgWgQD1LAHMADQpALpGA+WAxWgGJQCjaAzaAK1IBdYD84BI6AZnAKnAOXwDVwA9wGD4ACDICXYAh8ACMQBOEgCkSFdCFjyAKyhZwgD8gXCoIioFgoBUqDMiExJIcWQ6ugUqgMqoJ2QnXQL9AJ6Bx0BeqG7kF90CD0FvoCo2AyTIMNYUt4GuwBs+BwOB6eDWfCeXAhXASvgyvhWvgg3ASfg6/Bt2EF/BIeRgEUCUVHmaDsUB4oNioalYrKQElRS1ElqApULaoB1YrqQN1EKVCvUJ/RWDQVzUDbob3RoegENA+dh16KXouuQu9HN6EvoG+i+9BD6O8YCsYAY4vxwnAwyZhMzHxMMaYCsxdzHHMRcxszgPmAxWLpWCbWHRuKTcFmYRdh12K3YxuxbdhubD92GIfD6eJscT64aBwXl48rxm3FHcSdxfXgBnCf8CS8Md4JH4xPxYvxK/EV+AP4M/ge/DP8CEGDYEHwIkQT+ISFhPWE3YRWwnXCAGGEqElkEn2I8cQs4gpiJbGBeJH4kPiORCKZkjxJM0gi0nJSJekw6TKpj/SZrEW2IbPJs8hy8jryPnIb+R75HYVCsaT4U1Ip+ZR1lDrKecpjyic1qpq9GkeNr7ZMrVqtSa1H7bU6Qd1CnaU+R71QvUL9qPp19VcaBA1LDbYGV2OpRrXGCY07GsOaVE1HzWjNXM21mgc0r2g+18JpWWoFafG1irR2aZ3X6qeiqGZUNpVHXUXdTb1IHaBhaUwah5ZFK6UdonXRhrS1tF20E7UXaFdrn9ZW0FF0SzqHnkNfTz9C76V/mWI4hTVFMGXNlIYpPVM+6ujr+OsIdEp0GnVu63zRZegG6WbrbtRt1n2kh9az0ZuhN19vh95FvVf6NH1vfZ5+if4R/fsGsIGNQazBIoNdBp0Gw4ZGhiGGEsOthucNXxnRjfyNsozKjc4YDRpTjX2NRcblxmeNXzC0GSxGDqOScYExZGJgEmoiN9lp0mUyYso0TTBdadpo+siMaOZhlmFWbtZuNmRubB5pvti83vy+BcHCw0JoscWiw+KjJdMyyXK1ZbPlc6YOk8MsZNYzH1pRrPys8qxqrW5ZY609rLOtt1vfsIFtXG2ENtU2121hWzdbke122+6pmKmeU8VTa6fesSPbsewK7Ort+uzp9hH2K+2b7V9PM5+WOm3jtI5p3x1cHXIcdjs8cNRyDHNc6djq+NbJxonnVO10y5niHOy8zLnF+Y2LrYvAZYfLXVeqa6Tratd2129u7m5Stwa3QXdz9zT3be53PGgeMR5rPS57YjwDPJd5nvL87OXmle91xOtPbzvvbO8D3s+nM6cLpu+e3u9j6sP12emj8GX4pvn+7KvwM/Hj+tX6PfE38+f77/V/xrJmZbEOsl4HOARIA44HfGR7sZew2wJRgSGBJYFdQVpBCUFVQY+DTYMzg+uDh0JcQxaFtIViQsNDN4be4RhyeJw6zlCYe9iSsAvh5PC48KrwJxE2EdKI1kg4MixyU+TDKIsocVRzNIjmRG+KfhTDjMmLOTkDOyNmRvWMp7GOsYtjO+KocXPjDsR9iA+IXx//IMEqQZ7QnqieOCuxLvFjUmBSWZIieVrykuRrKXopopSWVFxqYure1OGZQTM3zxyY5TqreFbvbObsBbOvzNGbkzPn9Fz1udy5R9MwaUlpB9K+cqO5tdzhdE76tvQhHpu3hfeS788v5w8KfARlgmcZPhllGc8zfTI3ZQ4K/YQVwlcitqhK9CYrNKsm62N2dPa+bGVOUk5jLj43LfeEWEucLb4wz2jegnndEltJsUSR55W3OW9IGi7dK4Nks2Ut+TREDHXKreQ/yPsKfAuqCz7NT5x/dIHmAvGCzoU2C9csfFYYXLhnEXoRb1H7YpPFKxb3LWEt2bkUWpq+tH2Z2bKiZQPLQ5bvX0Fckb3i15UOK8tWvl+VtKq1yLBoeVH/DyE/1BerFUuL76z2Xl3zI/pH0Y9da5zXbF3zvYRfcrXUobSi9Ota3tqrPzn+VPmTcl3Guq71but3bMBuEG/o3ei3cX+ZZllhWf+myE1N5YzykvL3m+duvlLhUlGzhbhFvkVRGVHZstV864atX6uEVberA6obtxlsW7Pt43b+9p4d/jsaagxrSmu+/Cz6+e7OkJ1NtZa1Fbuwuwp2Pd2duLtjj8eeur16e0v3ftsn3qfYH7v/Qp17Xd0BgwPr6+F6ef3gwVkHbxwKPNTSYNews5HeWHoYHJYffvFL2i+9R8KPtB/1ONpwzOLYtuPU4yVNUNPCpqFmYbOiJaWl+0TYifZW79bjJ+1P7jtlcqr6tPbp9WeIZ4rOKM8Wnh1uk7S9Opd5rr99bvuD88nnb12YcaHrYvjFy5eCL53vYHWcvexz+dQVrysnrnpcbb7mdq2p07Xz+K+uvx7vcutquu5+veWG543W7undZ3r8es7dDLx56Rbn1rXbUbe7exN6796ZdUdxl3/3+b2ce2/uF9wfebD8IeZhySONRxWPDR7X/mb9W6PCTXG6L7Cv80nckwf9vP6Xv8t+/zpQ9JTytOKZ8bO6507PTw0GD954MfPFwEvJy5FXxX9o/rHttdXrY3/6/9k5lDw08Eb6Rvl27Tvdd/veu7xvH44Zfvwh98PIx5JPup/2f/b43PEl6cuzkflfcV8rv1l/a/0e/v2hMleplHCl3DEpgEIGnJEBwNt9AFAQ7UBFNDFx5riGHjNoXPePEfhPPK6zx8wNgAZkGpVC7DYADreNS1gKMo/KoHh/ADs7q8Y/TZbh7DSei4yoScwnpfKdIQC4VgC+SZXKke1K5TdEt6PuAdCWN67dRw2L/NE0MHtEyVW95bTl4F/sHy7HEdh3n2f0AAACuUlEQVR4Ae2dgU0CQRBFOQugAWMBxArsw9iBDWAdQANWYCjAWAENGAsgNEADOINsJAZyu8jtzvz5mwx3wb1l772dOxIGHI3YSIAESIAESIAESIAESIAESIAESIAESIAESIAESIAESIAEAAnsdrsHiaXERuJLYiFxB3iq9k5JQD9JKPi/sWol4cYepmFmpPBl5MWZ0TUDzv3tzCHXebq7zjC2R+mBfzz5Sdd12+Mnht6Hz4AC+EOzPjk+tIBC+Ovaq1+NwAoohK8s5vpQu0EKuAD+TFb/W234+npwN+EL4TdZ/XACvMGHEuARPowAr/AhBHiG716Ad/iuBSDAdysABb5LAUjw3QlAg+9KACJ8NwJQ4bsQgAzfvAB0+KYFRIBvVkAU+CYFRIJvTkA0+KYERIRvRkBU+CYERIbfXEB0+E0FEL7ib1SWQvg/8JsIEPhaibz6nULvnhZNNavb6Z3dPzu0qIwrKQOHhq/uqlfGSQZsMhcNPHzl0CIDcuvvqy+OzIVx1W4tBHxmnsFUsuUls6/bbtVX2eEm/CHExpnU5nITnmX2ddetegYIzLVQepTIvRRBZ0L1DEhLVDLhXvaXEqEzoZkAFUEJDd6GKvjjFl1C0wxIIiJLMCFARUSVYEZAVAmmBESUYE5ANAkmBUSSYFZAFAmmBUSQYF4AugQXApAluBGAKsGVAEQJ7gSgSXApAEmCWwEoElwLQJDgXoB3CRACPEuAEeBVApQAjxLgBHiTUL0wSwEN3aT4S8sfS4u/noee16nxITMgnWjhB/1bETdJx9baQmZAgleYCWMRVv0fOUBnQBKRmwki7DYdU2sLnQEJYmYmNPnt6BACVESPBK3YbvI9tBCXoJQJuj1c56eyq9XZ2t4lXkVQbrn8/iA+kAAJkAAJkAAJkAAJkAAJkAAJkAAJkAAJkEApgW/Vk3ziZlAIxAAAAABJRU5ErkJggg=="));
        // A 32dp square, vertically centred and 18dp in from the left edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 32), DensityUtil.dpToPx(context, 32));
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 18);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backButton.setLayoutParams(layoutParams);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setVisibility(View.VISIBLE); //默认VISIBLE
        addView(backButton);
        // 关闭按钮
        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setImageBitmap(BitmapUtil
                .decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAKuWlDQ1BJQ0MgUHJvZmlsZQAASImVlwdUU9kWhs+96Y2WEOmEGoogvUoJoYUuHWyEJJBQYkgIKnZlcATHgogIKiNWRMGxAGJDLFgYFFTsTpBBRR0HCzbUvAs8wsx767233l7r3POtfffZe5+z7lnrvwCQP3ElkhxYA4Bccb40NiSAkZySysA9BRAgAS2gAwCXJ5OwYmIiAGIT89/tQy8SjdhNu9Fc//7+v5omXyDjAQDFIJzOl/FyET6GDAVPIs0HAFWO+M3m50tGuQVhmhRpEOHOUc4cZ8Uop4/z+7GY+Fg2AGg8AHgylyvNBIBMQ/yMAl4mkofsgrCDmC8SI8xH2Jcn5CIzeTfCU3Nz543yDYSt0v+SJ/NvOdNVObncTBWP72XM8IEimSSHu/D/PI7/bbk58okalsggC6WhsaP1kDO7mz0vXMXi9KjoCRbxx3saZaE8NGGCeTJ26gTzuYHhqrU5URETnCEK5qjy5HPiJ1ggC4qbYOm8WFWtDCmbNcFc6WRdeXaCyi8UcFT5C4XxSRNcIEqMmmBZdlz4ZAxb5ZfKY1X9C8QhAZN1g1V7z5X9Zb8ijmptvjA+VLV37mT/AjFrMqcsWdUbXxAYNBmToIqX5AeoaklyYlTxgpwQlV9WEKdam498kJNrY1RnmMUNi5lgIAKRgAt4+YIF+aPNs+dJFkpFmcJ8Bgu5VQIGR8yzn8pwcnByAmD0jo5/Au/oY3cPol+d9BXpA+DzWqlUnpz0he8B4GgKAMRbkz6mNgBqJwC4vIMnlxaM+9CjDwwgAnVAA7rACJgBK2AHnIAb8Ab+IAiEgWgQD1LAHMADQpALpGA+WAxWgGJQCjaAzaAK1IBdYD84BI6AZnAKnAOXwDVwA9wGD4ACDICXYAh8ACMQBOEgCkSFdCFjyAKyhZwgD8gXCoIioFgoBUqDMiExJIcWQ6ugUqgMqoJ2QnXQL9AJ6Bx0BeqG7kF90CD0FvoCo2AyTIMNYUt4GuwBs+BwOB6eDWfCeXAhXASvgyvhWvgg3ASfg6/Bt2EF/BIeRgEUCUVHmaDsUB4oNioalYrKQElRS1ElqApULaoB1YrqQN1EKVCvUJ/RWDQVzUDbob3RoegENA+dh16KXouuQu9HN6EvoG+i+9BD6O8YCsYAY4vxwnAwyZhMzHxMMaYCsxdzHHMRcxszgPmAxWLpWCbWHRuKTcFmYRdh12K3YxuxbdhubD92GIfD6eJscT64aBwXl48rxm3FHcSdxfXgBnCf8CS8Md4JH4xPxYvxK/EV+AP4M/ge/DP8CEGDYEHwIkQT+ISFhPWE3YRWwnXCAGGEqElkEn2I8cQs4gpiJbGBeJH4kPiORCKZkjxJM0gi0nJSJekw6TKpj/SZrEW2IbPJs8hy8jryPnIb+R75HYVCsaT4U1Ip+ZR1lDrKecpjyic1qpq9GkeNr7ZMrVqtSa1H7bU6Qd1CnaU+R71QvUL9qPp19VcaBA1LDbYGV2OpRrXGCY07GsOaVE1HzWjNXM21mgc0r2g+18JpWWoFafG1irR2aZ3X6qeiqGZUNpVHXUXdTb1IHaBhaUwah5ZFK6UdonXRhrS1tF20E7UXaFdrn9ZW0FF0SzqHnkNfTz9C76V/mWI4hTVFMGXNlIYpPVM+6ujr+OsIdEp0GnVu63zRZegG6WbrbtRt1n2kh9az0ZuhN19vh95FvVf6NH1vfZ5+if4R/fsGsIGNQazBIoNdBp0Gw4ZGhiGGEsOthucNXxnRjfyNsozKjc4YDRpTjX2NRcblxmeNXzC0GSxGDqOScYExZGJgEmoiN9lp0mUyYso0TTBdadpo+siMaOZhlmFWbtZuNmRubB5pvti83vy+BcHCw0JoscWiw+KjJdMyyXK1ZbPlc6YOk8MsZNYzH1pRrPys8qxqrW5ZY609rLOtt1vfsIFtXG2ENtU2121hWzdbke122+6pmKmeU8VTa6fesSPbsewK7Ort+uzp9hH2K+2b7V9PM5+WOm3jtI5p3x1cHXIcdjs8cNRyDHNc6djq+NbJxonnVO10y5niHOy8zLnF+Y2LrYvAZYfLXVeqa6Tratd2129u7m5Stwa3QXdz9zT3be53PGgeMR5rPS57YjwDPJd5nvL87OXmle91xOtPbzvvbO8D3s+nM6cLpu+e3u9j6sP12emj8GX4pvn+7KvwM/Hj+tX6PfE38+f77/V/xrJmZbEOsl4HOARIA44HfGR7sZew2wJRgSGBJYFdQVpBCUFVQY+DTYMzg+uDh0JcQxaFtIViQsNDN4be4RhyeJw6zlCYe9iSsAvh5PC48KrwJxE2EdKI1kg4MixyU+TDKIsocVRzNIjmRG+KfhTDjMmLOTkDOyNmRvWMp7GOsYtjO+KocXPjDsR9iA+IXx//IMEqQZ7QnqieOCuxLvFjUmBSWZIieVrykuRrKXopopSWVFxqYure1OGZQTM3zxyY5TqreFbvbObsBbOvzNGbkzPn9Fz1udy5R9MwaUlpB9K+cqO5tdzhdE76tvQhHpu3hfeS788v5w8KfARlgmcZPhllGc8zfTI3ZQ4K/YQVwlcitqhK9CYrNKsm62N2dPa+bGVOUk5jLj43LfeEWEucLb4wz2jegnndEltJsUSR55W3OW9IGi7dK4Nks2Ut+TREDHXKreQ/yPsKfAuqCz7NT5x/dIHmAvGCzoU2C9csfFYYXLhnEXoRb1H7YpPFKxb3LWEt2bkUWpq+tH2Z2bKiZQPLQ5bvX0Fckb3i15UOK8tWvl+VtKq1yLBoeVH/DyE/1BerFUuL76z2Xl3zI/pH0Y9da5zXbF3zvYRfcrXUobSi9Ota3tqrPzn+VPmTcl3Guq71but3bMBuEG/o3ei3cX+ZZllhWf+myE1N5YzykvL3m+duvlLhUlGzhbhFvkVRGVHZstV864atX6uEVberA6obtxlsW7Pt43b+9p4d/jsaagxrSmu+/Cz6+e7OkJ1NtZa1Fbuwuwp2Pd2duLtjj8eeur16e0v3ftsn3qfYH7v/Qp17Xd0BgwPr6+F6ef3gwVkHbxwKPNTSYNews5HeWHoYHJYffvFL2i+9R8KPtB/1ONpwzOLYtuPU4yVNUNPCpqFmYbOiJaWl+0TYifZW79bjJ+1P7jtlcqr6tPbp9WeIZ4rOKM8Wnh1uk7S9Opd5rr99bvuD88nnb12YcaHrYvjFy5eCL53vYHWcvexz+dQVrysnrnpcbb7mdq2p07Xz+K+uvx7vcutquu5+veWG543W7undZ3r8es7dDLx56Rbn1rXbUbe7exN6796ZdUdxl3/3+b2ce2/uF9wfebD8IeZhySONRxWPDR7X/mb9W6PCTXG6L7Cv80nckwf9vP6Xv8t+/zpQ9JTytOKZ8bO6507PTw0GD954MfPFwEvJy5FXxX9o/rHttdXrY3/6/9k5lDw08Eb6Rvl27Tvdd/veu7xvH44Zfvwh98PIx5JPup/2f/b43PEl6cuzkflfcV8rv1l/a/0e/v2hMleplHCl3DEpgEIGnJEBwNt9AFAQ7UBFNDFx5riGHjNoXPePEfhPPK6zx8wNgAZkGpVC7DYADreNS1gKMo/KoHh/ADs7q8Y/TZbh7DSei4yoScwnpfKdIQC4VgC+SZXKke1K5TdEt6PuAdCWN67dRw2L/NE0MHtEyVW95bTl4F/sHy7HEdh3n2f0AAADAklEQVR4Ae2ci23jMBBEg6tEJaRzXwcqKSX4hsbRQAiLfy537CGwUGTxM/NGspLY0NeXmgiIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAhUELjf7wfqRP2gQruhjoqhFF2CF9SJ8ufvv7goDLvPFl77piCcERk8oK78HZmhNocg7oa6atQhwNQV/Oj3tKGcWSUqyWwpQ6iAHyz/ZNDYHAoigpJCowoBXkpn/tOuDeXMKlByPtXkf6AIARaq4aPv3wwam0MQEX5DqLkK0O3Rz+2NGfpa4AfPhw3lwiodwt2FQO+B2QCz9l/XBqMRRs2/oKc7TIaYtKacs/sMxhg0ZiGXDno26FlbiWvTcY9GPWpqgtra2ZNhT1paOQ7192Dcg4YhiKODdwLYufYot6njd4DYseZUaLMnswRiudZsTkvnswBjscZSSKsnXwlo5dyruZjOvwLUijlNoVgvNhPYzLmsOWxdbwa4GXNshbB78RGAI2N3+3a1fg/InjGuTHsT0wH0LT6PdpVDYwjoXmwU38h41xAEvzdZnNctXxN5dRkIfi/8OG4gBMGPEEe3HSHQwP8zCkfj35xAx9kf7wU0V4HbCAfgK4TRVCfAVwi9IUyErxBaQ2iEH97nQ9U03RNKYYBiyx9eD6A9Y0o6PvL4CMiRsR8JOzU9A+CMOVJdH7E/E9zMuQQfNJNWdRPFmOb7yEfATk2uBLVy7tQH5b4FIIs1BL9AQCEkgHYA2bFmYtvH7k4QO9d2Qd8DAA8atoThybgnLSZheDTsUdOSMDwb9axtShgMBhk0doXBZIxJa1UYjIYYNb8Mg9kIs/ZHGPQG4ILWA4TrkWUv3xOMXkQAN1RNq/p/vpHsy2VgpOXzBIrnhoZwKODHVBpCoHhuKBX81hBi/21bnC0n6qpRwo8wYar0duT6uaHU8CtCCP6O2G/rNghB3VChBWEnyoe4CWSCF9Tb+puASFOIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAiIgAhkCPwDKcdCDYLvdEUAAAAASUVORK5CYII="));
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 32), DensityUtil.dpToPx(context, 32));
        // A 60dp margin puts the close button after the back button, which spans 18dp to 50dp, so
        // there is a 10dp gap between them.
        closeLayoutParams.leftMargin = DensityUtil.dpToPx(context, 60);
        closeLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        closeButton.setLayoutParams(closeLayoutParams);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setVisibility(View.VISIBLE); //默认VISIBLE
        addView(closeButton);
        // 头部底线
        View headerLine = new View(context);
        // The colour string is ARGB with full alpha.
        headerLine.setBackgroundColor(Color.parseColor("#ffe4e5e7"));
        // The cast truncates, so at density 3 the 0.67dp becomes 2.01 px and then 2 px.
        int headerLineHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.67f, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams headerLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerLineHeight);
        // The progress bar also sits at the bottom, so the two overlap; the bar is added later and
        // therefore draws above this divider.
        headerLp.gravity = Gravity.BOTTOM;
        headerLine.setLayoutParams(headerLp);
        addView(headerLine);
        // If building the progress bar throws, the stack trace is printed and the title setup
        // below still runs.
        try {
            // 进度条
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            int progressHeight =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.34f, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams layoutPs = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
            layoutPs.gravity = Gravity.BOTTOM;
            progressBar.setLayoutParams(layoutPs);
            // With a max of 100 a percent can be passed straight in; ProgressBar turns progress
            // into a drawable level out of 10000, so 40 gives level 4000 and the left 40% of the
            // fill is drawn.
            progressBar.setMax(100);
            // ColorDrawable(0) is fully transparent, so this layer draws nothing whatever its
            // clip.
            ClipDrawable blank = new ClipDrawable(new ColorDrawable(0), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            ClipDrawable solid =
                    new ClipDrawable(new ColorDrawable(Color.parseColor("#ff008de8")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            // Level 10000 leaves the background layer unclipped at full width; because it is
            // transparent, only the filled part of the bar is seen.
            blank.setLevel(10000);
            // The same solid drawable fills both the secondaryProgress and progress slots, so both
            // show in the one blue.
            Drawable[] layers = {blank, solid, solid};
            LayerDrawable bg = new LayerDrawable(layers);
            // ProgressBar finds the layers by these standard ids when it sets their levels, so the
            // ids must match the layer order given above.
            bg.setId(0, android.R.id.background);
            bg.setId(1, android.R.id.secondaryProgress);
            bg.setId(2, android.R.id.progress);
            progressBar.setProgressDrawable(bg);
            addView(progressBar);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 页面标题
        titleText = new TextView(getContext());
        // 55dp in pixels; the full value becomes the left margin and half of it the right margin,
        // using integer division, e.g. 165 px gives 82 px at density 3.
        int titleTextPs =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.00f, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams headerTitleLp =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With WRAP_CONTENT and right gravity, a short title sits against the right edge, and a
        // long one grows leftward until the left margin stops it.
        headerTitleLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        headerTitleLp.leftMargin = titleTextPs;
        headerTitleLp.rightMargin = titleTextPs / 2;
        titleText.setLayoutParams(headerTitleLp);
        // In sp, so the size follows the user's font scale.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.33f);
        titleText.setTextColor(Color.WHITE);
        // Long titles stay on one line and are cut with an ellipsis at the end instead of
        // wrapping.
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleText);
    }

    /**
     * Clamps to 0..100 to match setMax(100), e.g. -5 becomes 0, 130 becomes 100 and 57 is kept.
     */
    private void setProgressValue(int progressValue) {
        if (progressValue < 0) {
            progressValue = 0;
        } else if (progressValue > 100) {
            progressValue = 100;
        }
        progressBar.setProgress(progressValue);
    }

    /**
     * Replaces any earlier listener; a null listener removes it.
     */
    public void setBackClickListener(OnClickListener listener) {
        backButton.setClickable(true);
        backButton.setOnClickListener(listener);
    }

    /**
     * Affects only the web view, not the header; it does nothing until initWebView has produced a
     * view.
     */
    public void setWebViewVisibility(int visibility) {
        if (webView != null && webView.getView() != null) {
            webView.getView().setVisibility(visibility);
        }
    }

    /**
     * Ignored when no web view exists, so it must follow a successful initWebView.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * May return null before initWebView or when the builder gave nothing usable.
     */
    public IInnerWebViewExt getWebView() {
        return webView;
    }

    /**
     * Sets the same visibility on the four header controls but leaves the divider and the web view
     * alone; only 0, which is View.VISIBLE, sets the flag true, while INVISIBLE and GONE both set
     * it false.
     */
    public void setViewsVisibility(int visibility) {
        progressBar.setVisibility(visibility);
        backButton.setVisibility(visibility);
        closeButton.setVisibility(visibility);
        titleText.setVisibility(visibility);
        isVisibleFlag = visibility == 0 ? true : false;
    }

    /**
     * TextView shows null text as empty.
     */
    public void setTitle(String content) {
        titleText.setText(content);
    }

    /**
     * Acts only when the bar is showing and the header is visible; it then hides the bar and sets
     * progress back to 0 so the next load starts from empty.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE && isVisibleFlag) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }

    }

    /**
     * The value is always clamped and stored, but the bar is made visible only while the header is
     * visible; e.g. after setViewsVisibility(GONE), setProgress(50) stores 50 and the bar stays
     * hidden.
     */
    public void setProgress(int percent) {
        if (progressBar.getVisibility() != View.VISIBLE && isVisibleFlag) {
            progressBar.setVisibility(View.VISIBLE);
        }
        setProgressValue(percent);
    }

    public void setCloseClickListener(OnClickListener listener) {
        closeButton.setClickable(true);
        closeButton.setOnClickListener(listener);
    }

    /**
     * Steps run in order: an optional software layer for the whole container, then building the
     * web view from the given context and app info, then adding its view.
     */
    public void initWebView(Context applicationContext, JSONObject appInfo, String placementId) {
        // When this placement's switch is enabled, the container and its children, the web view
        // included, render through a software layer instead of hardware acceleration.
        if (SwitchConfig.isEnabled(placementId, "rewardVideoEndcardSoft", 0, 1)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView = new InnerWebViewBuilder(applicationContext, appInfo).build();
        // Either the builder's result or its view may be null; then nothing is added, and every
        // web-view method here stays a no-op.
        if (null != webView && null != webView.getView()) {
            // MATCH_PARENT fills the container, and being added after the header children, the web
            // view draws above them in FrameLayout order.
            addView(webView.getView(), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A listener passed before initWebView has built a web view is dropped, not kept for later.
     */
    public void setWebViewListener(InnerWebViewListener webViewListener) {
        if (webView != null) {
            webView.setInnerWebViewListener(webViewListener);
        }
    }

}

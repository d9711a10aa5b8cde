// Stand-in for com.tencent.qcloud.tim.uikit.base.BaseFragment of the Tencent IM UI kit: the base of the
// kit's fragments.
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}

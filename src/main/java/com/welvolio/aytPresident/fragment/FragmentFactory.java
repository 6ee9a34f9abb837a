/*
 * Hands out one fragment per tab position and caches it in a static map, so later calls with the
 * same position return the same instance for the life of the process.
 */
package com.welvolio.aytPresident.fragment;

import java.util.HashMap;

/**
 * 创建Fragment片段
 */
public class FragmentFactory {
    private static final int APPLY = 0;
    private static final int COUNSEL = 1;
    private static final int DROPOUT = 2;

    private static HashMap<Integer, BaseFra> mFragments = new HashMap<Integer, BaseFra>();

    public static BaseFra createFragment(int position) {
        BaseFra fragment = mFragments.get(position);
        if (fragment == null) {
            // Positions 0, 1 and 2 give ContsultFragment, SignUpFragment and LeaveFragment; any
            // other position leaves fragment null, which is returned.
            switch (position) {
                case APPLY:
                    fragment = new ContsultFragment();
                    break;
                case COUNSEL:
                    fragment = new SignUpFragment();
                    break;
                case DROPOUT:
                    fragment = new LeaveFragment();
                    break;

            }
            mFragments.put(position, fragment);
        }
        return fragment;
    }
}

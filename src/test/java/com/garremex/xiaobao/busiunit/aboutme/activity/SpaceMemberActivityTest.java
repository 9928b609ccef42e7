/*
 * Tests that a space's member screen, opened from the home's laid-out header, shows the manager in
 * its own text view, apart from the grid. The 4 members in the grid come from space 1, with the
 * viewer's own name first.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.widget.GridView;
import android.widget.TextView;

import com.garremex.xiaobao.R;

public class SpaceMemberActivityTest extends SpaceTestBase {

	@Test
	public void membersFromTheHomeShowTheManagerApart() {
		SpaceDetailActivity a = openSpace(1, 1);
		layOut(a.findViewById(R.id.pullrecycle_vertical));
		a.findViewById(R.id.member_layout).performClick();
		SpaceMemberActivity m = (SpaceMemberActivity) next(a);
		final GridView grid = (GridView) m.findViewById(R.id.grid_member);
		waitFor("the members", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		assertEquals("王老师/管理员", ((TextView) m.findViewById(R.id.manager)).getText().toString());
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("豆豆妈妈", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.member_name)).getText().toString());
	}
}

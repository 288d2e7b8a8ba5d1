package app.report.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtebex.solmelix.ui.SpeedServerActivity;
import com.ixtebex.solmelix.ui.adapter.ParentAdapter;
import com.ixtebex.solmelix.utils_v.ResponseCManger;

import databinding.SpeedServerBinding;
import kotlin.jvm.internal.Intrinsics;
import model.ExpandableGroup;
import text.StringBuilders;
import ui.list.GroupDiffCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

/**
 * A class that observes the loading state of the VPN server list.
 * When loading ends, it diffs the grouped beans against the adapter and dispatches the updates.
 */
public final class SpeedServerDiffObserver implements Observer {
    public final SpeedServerBinding binding; // Reference to the binding object for the activity
    /**
     * Its current items form the old side of the diff; they are replaced with the new list only
     * after every update has been dispatched.
     */
    public final ParentAdapter adapter;

    // Constructor for the observer that accepts a SpeedServerBinding instance and a ParentAdapter instance
    public SpeedServerDiffObserver(SpeedServerBinding binding, ParentAdapter adapter) {
        this.binding = binding; // Store the binding instance
        this.adapter = adapter; // Store the adapter instance
    }

    @Override
    public final void onChanged(Object obj) {
        // This method is called when the loading state changes
        SpeedServerBinding binding = this.binding; // Get the binding instance
        ParentAdapter adapter = this.adapter; // Get the adapter instance
        Boolean bool = (Boolean) obj; // Get the Boolean object representing the loading state
        int i = SpeedServerActivity.DEFAULT_INDEX; // Reads the activity's static field; the value is unused

        // Ensure the binding and adapter references are not null
        Intrinsics.checkNotNullParameter(binding, "$binding");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");

        // Update the loading state of the UI
        SwipeRefreshLayout swipeRefreshLayout = binding.swipeRefresh;
        // A null loading value throws here, before the spinner or the button is touched.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        swipeRefreshLayout.setRefreshing(bool);
        // The action button is disabled while loading, so it cannot act on a list that is still
        // being fetched.
        binding.actionButton.setEnabled(!bool);
        // The list is diffed only when loading ends; a true value only shows the spinner.
        if (!bool) {
            // If the loading state is false, update the list of VPN servers
            ArrayList<ExpandableGroup> list = ResponseCManger.INSTANCE.getGroupedBeans();
            // A null grouped list leaves the adapter and its items unchanged.
            if (list != null) {
                // Myers diff between the adapter's groups and the new list
                GroupDiffCallback diffCallback = new GroupDiffCallback(adapter, list);
                int oldSize = diffCallback.d();
                int newSize = diffCallback.c();
                ArrayList snakes = new ArrayList<>();
                ArrayList rangeStack = new ArrayList<>();
                // Work starts with one range that spans both whole lists. Each popped range is
                // split around its middle snake into a left and a right range.
                rangeStack.add(new DiffUtil.Range(oldSize, newSize));
                // max bounds the diagonal k, and the arrays are indexed by max + k so that
                // negative diagonals fit. Example: old 3 and new 5 give max 2 + 8 = 10 and arrays
                // of 20.
                int max = Math.abs(oldSize - newSize) + (oldSize + newSize);
                int arraySize = max * 2;
                int[] forward = new int[arraySize];
                int[] backward = new int[arraySize];
                // Finished ranges are pooled and reused as left ranges, so fewer objects are
                // allocated.
                ArrayList rangePool = new ArrayList<>();
                while (!rangeStack.isEmpty()) {
                    // Ranges are taken in LIFO order; this does not affect the result because the
                    // snakes are sorted afterwards.
                    DiffUtil.Range range = (DiffUtil.Range) rangeStack.remove(rangeStack.size() - 1);
                    int oldStart = range.a;
                    int oldEnd = range.b;
                    int newStart = range.c;
                    int newEnd = range.d;
                    int oldLength = oldEnd - oldStart;
                    int newLength = newEnd - newStart;
                    DiffUtil.Snake snake;
                    findSnake: {
                        // A range with an empty side has no snake: it becomes a pure insert or
                        // remove block and goes back to the pool.
                        if (oldLength >= 1 && newLength >= 1) {
                            int delta = oldLength - newLength;
                            // The forward and backward searches meet in the middle, so half the
                            // worst-case edit count bounds d. Example: lengths 4 and 3 give (7 +
                            // 1) / 2 = 4.
                            int maxD = (oldLength + newLength + 1) / 2;
                            int fillStart = max - maxD - 1;
                            int fillEnd = max + maxD + 1;
                            // Only the band this range can reach is reset. Forward x starts at 0,
                            // backward x starts at oldLength, and the backward band is shifted by
                            // delta because its diagonals centre on the range's far corner.
                            Arrays.fill(forward, fillStart, fillEnd, 0);
                            Arrays.fill(backward, fillStart + delta, fillEnd + delta, oldLength);
                            int oddDelta;
                            // The parity of delta decides which pass tests for overlap: an odd
                            // delta is tested in the forward pass, an even delta in the backward
                            // pass.
                            if (delta % 2 != 0) {
                                oddDelta = 1;
                            } else {
                                oddDelta = 0;
                            }
                            int d = 0;
                            search: while (d <= maxD) {
                                int negD = -d;
                                int k = negD;
                                boolean reverse;
                                while (true) {
                                    if (k > d) {
                                        // Backward pass
                                        int backK = negD;
                                        while (true) {
                                            if (backK > d) {
                                                d++;
                                                continue search;
                                            }
                                            int shiftedK = backK + delta;
                                            int bx;
                                            boolean bRemoval;
                                            // At the band edges only one neighbour exists.
                                            // Otherwise the neighbour with the smaller x is
                                            // followed, the mirror of the forward pass, which
                                            // follows the larger x.
                                            if (shiftedK != d + delta) {
                                                if (shiftedK != negD + delta) {
                                                    int idx = max + shiftedK;
                                                    if (backward[idx - 1] < backward[idx + 1]) {
                                                        bx = backward[max + shiftedK - 1];
                                                        bRemoval = false;
                                                    } else {
                                                        bx = backward[max + shiftedK + 1] - 1;
                                                        bRemoval = true;
                                                    }
                                                } else {
                                                    bx = backward[max + shiftedK + 1] - 1;
                                                    bRemoval = true;
                                                }
                                            } else {
                                                bx = backward[max + shiftedK - 1];
                                                bRemoval = false;
                                            }
                                            int by = bx - shiftedK;
                                            // Walk back along the diagonal while the preceding
                                            // items still match.
                                            for (; bx > 0 && by > 0 && diffCallback.b(oldStart + bx - 1, newStart + by - 1); bx--, by--) {}
                                            int bIndex = max + shiftedK;
                                            backward[bIndex] = bx;
                                            // Overlap counts only on diagonals the forward pass
                                            // has already reached at this d, and only when
                                            // backward x has not passed forward x.
                                            if (oddDelta == 0 && shiftedK >= negD && shiftedK <= d && forward[bIndex] >= backward[bIndex]) {
                                                snake = new DiffUtil.Snake();
                                                snake.b = (snake.a = backward[bIndex]) - shiftedK;
                                                snake.c = forward[bIndex] - backward[bIndex];
                                                snake.d = bRemoval;
                                                reverse = true;
                                                break;
                                            }
                                            backK += 2;
                                        }
                                        break;
                                    }
                                    // Forward pass
                                    int x;
                                    boolean removal;
                                    // At the band edges only one neighbour exists; otherwise the
                                    // neighbour with the larger x is followed.
                                    if (k != negD) {
                                        if (k != d) {
                                            int idx = max + k;
                                            if (forward[idx - 1] < forward[idx + 1]) {
                                                x = forward[max + k + 1];
                                                removal = false;
                                            } else {
                                                x = forward[max + k - 1] + 1;
                                                removal = true;
                                            }
                                        } else {
                                            x = forward[max + k - 1] + 1;
                                            removal = true;
                                        }
                                    } else {
                                        x = forward[max + k + 1];
                                        removal = false;
                                    }
                                    int y = x - k;
                                    // Follow the diagonal while items keep matching.
                                    for (; x < oldLength && y < newLength && diffCallback.b(oldStart + x, newStart + y); x++, y++) {}
                                    int index = max + k;
                                    forward[index] = x;
                                    // Overlap is possible only with an odd delta and k within
                                    // delta ± (d - 1); otherwise the search moves two diagonals
                                    // over.
                                    if (oddDelta == 0 || k < delta - d + 1 || k > delta + d - 1 || forward[index] < backward[index]) {
                                        k += 2;
                                        continue;
                                    }
                                    snake = new DiffUtil.Snake();
                                    snake.b = (snake.a = backward[index]) - k;
                                    snake.c = forward[index] - backward[index];
                                    snake.d = removal;
                                    reverse = false;
                                    break;
                                }
                                snake.e = reverse;
                                break findSnake;
                            }
                            // For consistent item comparisons the two passes always meet within
                            // maxD rounds, so reaching this line means the comparisons changed
                            // during the diff.
                            throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                        }
                        snake = null;
                    }
                    if (snake != null) {
                        // Zero-length snakes still split the range but are not recorded as
                        // matches.
                        if (snake.c > 0) {
                            snakes.add(snake);
                        }
                        // Snake coordinates were relative to the range; from here on they are
                        // absolute.
                        snake.a += range.a;
                        snake.b += range.c;
                        // Range before the snake
                        DiffUtil.Range left;
                        if (rangePool.isEmpty()) {
                            left = new DiffUtil.Range();
                        } else {
                            left = (DiffUtil.Range) rangePool.remove(rangePool.size() - 1);
                        }
                        left.a = range.a;
                        left.c = range.c;
                        int leftOldEnd;
                        int leftNewEnd;
                        // The left range ends where the snake starts. For a forward snake, the
                        // edit step just before it (one removal or one insertion) is left out as
                        // well.
                        if (snake.e) {
                            leftOldEnd = snake.a;
                            left.b = leftOldEnd;
                            leftNewEnd = snake.b;
                        } else if (!snake.d) {
                            left.b = snake.a;
                            leftNewEnd = snake.b - 1;
                        } else {
                            leftOldEnd = snake.a - 1;
                            left.b = leftOldEnd;
                            leftNewEnd = snake.b;
                        }
                        left.d = leftNewEnd;
                        rangeStack.add(left);
                        // Range after the snake, reusing the current range
                        int snakeSize;
                        int rightOldStart;
                        int rightNewStart;
                        // The current range is reused as the right range, beginning after the
                        // snake, and keeps its original ends. For a reverse snake, the edit step
                        // after it is skipped as well.
                        if (snake.e) {
                            if (!snake.d) {
                                int snakeX = snake.a;
                                int size = snake.c;
                                range.a = snakeX + size;
                                rightNewStart = snake.b + size + 1;
                            } else {
                                int snakeX = snake.a;
                                snakeSize = snake.c;
                                rightOldStart = snakeX + snakeSize + 1;
                                range.a = rightOldStart;
                                rightNewStart = snake.b + snakeSize;
                            }
                        } else {
                            int snakeX = snake.a;
                            snakeSize = snake.c;
                            rightOldStart = snakeX + snakeSize;
                            range.a = rightOldStart;
                            rightNewStart = snake.b + snakeSize;
                        }
                        range.c = rightNewStart;
                        rangeStack.add(range);
                    } else {
                        rangePool.add(range);
                    }
                }
                // Snakes are collected in no particular order, so they are sorted before the
                // result is built.
                Collections.sort(snakes, DiffUtil.a);
                DiffUtil.DiffResult diffResult = new DiffUtil.DiffResult(diffCallback, snakes, forward, backward);
                ParentAdapter target;
                AdapterListUpdateCallback adapterCallback = new AdapterListUpdateCallback(target = adapter);
                BatchingListUpdateCallback batching;
                // Batching merges consecutive events of the same kind into one adapter
                // notification.
                if ((Object) adapterCallback instanceof BatchingListUpdateCallback) {
                    batching = (BatchingListUpdateCallback) (Object) adapterCallback;
                } else {
                    batching = new BatchingListUpdateCallback(adapterCallback);
                }

                // Dispatch the updates to the adapter, walking the snakes from the end
                ArrayList<DiffUtil.PostponedUpdate> postponedUpdates = new ArrayList<>();
                int posOld = diffResult.e;
                int posNew = diffResult.f;
                // Snakes are walked from the end, so each dispatch targets positions that earlier
                // dispatches have not shifted.
                for (int snakeIndex = snakes.size() - 1; snakeIndex >= 0; snakeIndex--) {
                    DiffUtil.Snake current = diffResult.a.get(snakeIndex);
                    int size = current.c;
                    int endOld = current.a + size;
                    int endNew = current.b + size;
                    if (endOld < posOld) {
                        // Removals after the snake in the old list
                        int count = posOld - endOld;
                        // When diffResult.g is false, the whole gap goes out as one removal;
                        // otherwise each position is handled by its status flag, last to first.
                        if (!diffResult.g) {
                            batching.a(endOld, count);
                        } else {
                            count--;
                            for (; count >= 0; count--) {
                                int[] oldStatuses = diffResult.b;
                                int pos = endOld + count;
                                // The low five bits hold the flag and the bits above are passed on
                                // shifted by 5. Example: status 0x48 splits into flag 8 and upper
                                // value 2.
                                int flag = oldStatuses[pos] & 0x1f;
                                if (flag != 0) {
                                    if (flag != 4 && flag != 8) {
                                        if (flag != 16) {
                                            throw new IllegalStateException(StringBuilders.of("unknown flag for pos ", pos, " ")
                                                    .append(Long.toBinaryString(flag)).toString());
                                        }
                                        postponedUpdates.add(new DiffUtil.PostponedUpdate(pos, pos, true));
                                    } else {
                                        DiffUtil.PostponedUpdate update = DiffUtil.DiffResult.b(postponedUpdates,
                                                oldStatuses[pos] >> 5, false);
                                        batching.b(pos, update.b - 1);
                                        if (flag == 4) {
                                            int changedPos = update.b - 1;
                                            Objects.requireNonNull(diffResult.d);
                                            batching.onChanged(changedPos, 1, null);
                                        }
                                    }
                                } else {
                                    // A plain removal moves every pending postponed position down
                                    // by one so they stay aligned with the adapter.
                                    batching.a(pos, 1);
                                    Iterator<DiffUtil.PostponedUpdate> iterator = postponedUpdates.iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().b--;
                                    }
                                }
                            }
                        }
                    }
                    if (endNew < posNew) {
                        // Insertions after the snake in the new list
                        int count = posNew - endNew;
                        if (!diffResult.g) {
                            // Insertions go at endOld, because by now the adapter already reflects
                            // every change after this point.
                            batching.c(endOld, count);
                        } else {
                            while (--count >= 0) {
                                int[] newStatuses = diffResult.c;
                                int pos = endNew + count;
                                int flag = newStatuses[pos] & 0x1f;
                                if (flag != 0) {
                                    if (flag != 4 && flag != 8) {
                                        if (flag != 16) {
                                            throw new IllegalStateException(StringBuilders.of("unknown flag for pos ", pos, " ")
                                                    .append(Long.toBinaryString(flag)).toString());
                                        }
                                        postponedUpdates.add(new DiffUtil.PostponedUpdate(pos, endOld, false));
                                        continue;
                                    }
                                    batching.b(DiffUtil.DiffResult.b(postponedUpdates, newStatuses[pos] >> 5, true).b, endOld);
                                    if (flag == 4) {
                                        Objects.requireNonNull(diffResult.d);
                                        batching.onChanged(endOld, 1, null);
                                    }
                                    continue;
                                }
                                batching.c(endOld, 1);
                                Iterator<DiffUtil.PostponedUpdate> iterator = postponedUpdates.iterator();
                                while (iterator.hasNext()) {
                                    // Each insertion moves pending postponed positions up by one.
                                    iterator.next().b++;
                                }
                            }
                        }
                    }
                    // Changes inside the snake
                    while (--size >= 0) {
                        int[] oldStatuses = diffResult.b;
                        int pos = current.a + size;
                        // Within a snake, only items flagged 2 get a change notification. Old
                        // positions are still valid here because nothing before them has shifted
                        // yet.
                        if ((oldStatuses[pos] & 0x1f) == 2) {
                            Objects.requireNonNull(diffResult.d);
                            batching.onChanged(pos, 1, null);
                        }
                    }
                    // The next gap to handle ends where this snake starts.
                    posOld = current.a;
                    posNew = current.b;
                }
                // Flushes the last merged event still held by the batching callback; the items are
                // replaced only after all notifications have gone out.
                batching.dispatchLastEvent();
                // Update the adapter with the new list
                target.items = list;
            }
        }
    }
}

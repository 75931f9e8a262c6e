// Stand-in for the countdown timer library's TimerState.
package in.xiandan.countdowntimer;

public enum TimerState {
    START
}

/*
 * Client-side screen for configuring a servant workbench. It lays out one row per worker slot,
 * each with a servant selector and a task selector, then an info box and a set of action buttons.
 * Each button sends a `WorkbenchActionPayload` to the server for this workbench's position.
 * `openOrUpdate` either refreshes an open screen for the same workbench or opens a new one. `init`
 * builds every widget from the current payload, and `render` draws the panel and info box
 * underneath them. `init` and `render` each compute the panel position from `panelHeight()`, so
 * both must keep using the same geometry.
 */
package com.solmero.servant.client.gui;

import com.solmero.servant.block.WorkbenchTask;
import com.solmero.servant.entity.OriginType;
import com.solmero.servant.network.WorkbenchAction;
import com.solmero.servant.network.WorkbenchActionPayload;
import com.solmero.servant.network.WorkbenchScreenPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServantWorkbenchScreen extends Screen {
    /**
     * Shared by `init` and `render` to centre the panel; with `PADDING` on both sides the usable
     * content width is 340 - 24 = 316.
     */
    private static final int PANEL_WIDTH = 340;
    private static final int PADDING = 12;
    /**
     * Rows are 3 pixels taller than the widgets in them, which leaves a 3-pixel gap between
     * stacked selectors.
     */
    private static final int ROW_HEIGHT = 21;
    private static final int WIDGET_HEIGHT = 18;
    private static final int TITLE_COLOR = 0xFF303030;
    private static final int TEXT_COLOR = 0xFF303030;
    private static final int PANEL_FILL = 0xF0C6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_MID = 0xFF9A9A9A;
    private static final int PANEL_DARK = 0xFF3F3F3F;
    private static final int PANEL_SHADOW = 0xFF000000;
    private static final int INFO_FILL = 0xFFE0E0E0;
    private static final int INFO_INSET = 0xFF6F6F6F;
    /**
     * Fixed order in which every task selector cycles, starting after the value the payload
     * supplies.
     */
    private static final List<WorkbenchTask> TASK_CHOICES = List.of(
            WorkbenchTask.NONE,
            WorkbenchTask.FARMER,
            WorkbenchTask.LUMBERJACK,
            WorkbenchTask.MINER
    );

    /**
     * Replaced whenever the server sends a newer payload for the same workbench, so every reader
     * sees the latest state.
     */
    private WorkbenchScreenPayload data;
    /**
     * Both lists run parallel to `workerSlots()` by index, and `applySettings` pairs them up by
     * that index.
     */
    private final List<CycleButton<WorkbenchScreenPayload.ServantOption>> servantSelectors = new ArrayList<>();
    private final List<CycleButton<WorkbenchTask>> taskSelectors = new ArrayList<>();
    /**
     * Null until the first `init` runs; `selectedActionSlot` guards against that.
     */
    private CycleButton<Integer> actionSlotSelector;

    public ServantWorkbenchScreen(WorkbenchScreenPayload data) {
        super(Component.translatable("gui.servant.workbench.title"));
        this.data = data;
    }

    /**
     * If a workbench screen for the same block position is already open, it is updated in place
     * rather than reopened. Any other screen, including one for a different workbench, is
     * replaced.
     */
    public static void openOrUpdate(Minecraft client, WorkbenchScreenPayload data) {
        if (client.screen instanceof ServantWorkbenchScreen screen && screen.data.workbenchPos().equals(data.workbenchPos())) {
            screen.updateData(data);
            return;
        }

        client.setScreen(new ServantWorkbenchScreen(data));
    }

    /**
     * Rebuilding rereads every initial selector value from the new payload, so any selections not
     * yet applied are reset to the server's values.
     */
    public void updateData(WorkbenchScreenPayload data) {
        this.data = data;
        this.rebuildWidgets();
    }

    @Override
    protected void init() {
        // `init` runs again on every rebuild or resize, so the old selectors must be dropped or
        // the index pairing in `applySettings` would drift.
        this.servantSelectors.clear();
        this.taskSelectors.clear();

        int panelHeight = this.panelHeight();
        int left = (this.width - PANEL_WIDTH) / 2;
        // Clamped to 4 so that a panel taller than the window starts just below the top edge
        // instead of off screen.
        int top = Math.max(4, (this.height - panelHeight) / 2);
        int inner = left + PADDING;
        int contentWidth = PANEL_WIDTH - PADDING * 2;
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = this.workerSlots();
        // Rows start below the title, the divider at top + 22 and the info box spanning top + 26
        // to top + 46.
        int rowsTop = top + 52;

        for (int index = 0; index < workerSlots.size(); index++) {
            WorkbenchScreenPayload.WorkerSlot workerSlot = workerSlots.get(index);
            int rowY = rowsTop + index * ROW_HEIGHT;
            List<WorkbenchScreenPayload.ServantOption> servantChoices = this.servantChoices(workerSlot);
            // The servant selector is 190 wide; the task selector starts 196 in, leaving a 6-pixel
            // gap, and takes the remaining 316 - 196 = 120 pixels.
            CycleButton<WorkbenchScreenPayload.ServantOption> servantSelector = CycleButton.<WorkbenchScreenPayload.ServantOption>builder(this::servantChoiceText)
                    .withValues(servantChoices)
                    .withInitialValue(this.selectedServantChoice(workerSlot, servantChoices))
                    .create(
                            inner,
                            rowY,
                            190,
                            WIDGET_HEIGHT,
                            this.workerSlotText(workerSlot.slot())
                    );
            this.servantSelectors.add(servantSelector);
            this.addRenderableWidget(servantSelector);

            CycleButton<WorkbenchTask> taskSelector = CycleButton.<WorkbenchTask>builder(this::taskText)
                    .withValues(TASK_CHOICES)
                    .withInitialValue(workerSlot.task())
                    .create(
                            inner + 196,
                            rowY,
                            contentWidth - 196,
                            WIDGET_HEIGHT,
                            Component.translatable("gui.servant.workbench.selector.task")
                    );
            this.taskSelectors.add(taskSelector);
            this.addRenderableWidget(taskSelector);
        }

        // For example, with 2 slots the apply row sits at rowsTop + 42 + 3, a 3-pixel gap after
        // the last row.
        int applyY = rowsTop + workerSlots.size() * ROW_HEIGHT + 3;
        int applyWidth = 112;
        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.servant.workbench.button.apply"),
                        button -> this.applySettings()
                )
                .bounds(inner, applyY, applyWidth, WIDGET_HEIGHT)
                .build());
        // Its values are the slot numbers from the payload. `getFirst` cannot fail because
        // `workerSlots()` always returns at least one entry.
        this.actionSlotSelector = CycleButton.<Integer>builder(this::workerSlotText)
                .withValues(workerSlots.stream().map(WorkbenchScreenPayload.WorkerSlot::slot).toList())
                .withInitialValue(workerSlots.getFirst().slot())
                .create(
                        inner + applyWidth + 6,
                        applyY,
                        contentWidth - applyWidth - 6,
                        WIDGET_HEIGHT,
                        Component.translatable("gui.servant.workbench.selector.worker_slot")
                );
        this.addRenderableWidget(this.actionSlotSelector);

        // With a content width of 316, each third is (316 - 12) / 3 = 101 and each half is (316 -
        // 6) / 2 = 155. Both layouts keep 6-pixel gaps between buttons.
        int thirdWidth = (contentWidth - 12) / 3;
        int halfWidth = (contentWidth - 6) / 2;
        // The button rows sit 22 pixels apart, which is the widget height plus a 4-pixel gap.
        int buttonY = applyY + 22;
        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.servant.workbench.button.assign_nearest"),
                        button -> this.sendAction(WorkbenchAction.ASSIGN_NEAREST)
                )
                .bounds(inner, buttonY, thirdWidth, WIDGET_HEIGHT)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.servant.workbench.button.recall"),
                        button -> this.sendAction(WorkbenchAction.RECALL)
                )
                .bounds(inner + thirdWidth + 6, buttonY, thirdWidth, WIDGET_HEIGHT)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.servant.workbench.button.toggle_active"),
                        button -> this.sendAction(WorkbenchAction.TOGGLE_ACTIVE)
                )
                .bounds(inner + (thirdWidth + 6) * 2, buttonY, thirdWidth, WIDGET_HEIGHT)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.servant.workbench.button.unassign"),
                        button -> this.sendAction(WorkbenchAction.UNASSIGN)
                )
                .bounds(inner, buttonY + 22, halfWidth, WIDGET_HEIGHT)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.servant.workbench.button.close"),
                        button -> this.onClose()
                )
                .bounds(inner + halfWidth + 6, buttonY + 22, halfWidth, WIDGET_HEIGHT)
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Calls the superclass directly because this class overrides `renderBackground` with an
        // empty body.
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int panelHeight = this.panelHeight();
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = Math.max(4, (this.height - panelHeight) / 2);

        this.drawPanel(guiGraphics, left, top, panelHeight);
        guiGraphics.drawCenteredString(this.font, this.title, left + PANEL_WIDTH / 2, top + 8, TITLE_COLOR);

        this.drawInfoBox(guiGraphics, left + PADDING, top + 26, PANEL_WIDTH - PADDING * 2, 20);

        // The widgets are drawn last so they appear on top of the panel and info box.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Screen.render calls this after the panel is drawn, so it draws nothing here; render draws
     * the background first.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        // The screen does not pause the game while it is open.
        return false;
    }

    private int panelHeight() {
        // The height is 124 plus 21 per slot, for example 166 with two slots. The bottom button
        // row ends at top + 117 + 21n, which leaves a 7-pixel margin.
        return 116 + 8 + (this.workerSlots().size() * ROW_HEIGHT);
    }

    private void applySettings() {
        List<WorkbenchScreenPayload.WorkerSlot> workerSlots = this.workerSlots();
        // The loop stops at the shortest of the three lists. It sends one `APPLY_SETTINGS` packet
        // per row, whether or not that row changed.
        for (int index = 0; index < workerSlots.size() && index < this.servantSelectors.size() && index < this.taskSelectors.size(); index++) {
            WorkbenchScreenPayload.ServantOption servant = this.servantSelectors.get(index).getValue();
            WorkbenchTask task = this.taskSelectors.get(index).getValue();
            PacketDistributor.sendToServer(new WorkbenchActionPayload(
                    this.data.workbenchPos(),
                    WorkbenchAction.APPLY_SETTINGS,
                    workerSlots.get(index).slot(),
                    servant.uuid(),
                    task
            ));
        }
    }

    /**
     * Every button except apply and close acts on the single slot currently chosen in the worker
     * slot selector.
     */
    private void sendAction(WorkbenchAction action) {
        PacketDistributor.sendToServer(new WorkbenchActionPayload(
                this.data.workbenchPos(),
                action,
                this.selectedActionSlot()
        ));
    }

    private int selectedActionSlot() {
        // Before the first `init` there is no selector, so actions target slot 0.
        return this.actionSlotSelector == null ? 0 : this.actionSlotSelector.getValue();
    }

    // Falls back to a single slot built from the legacy single-servant fields.
    private List<WorkbenchScreenPayload.WorkerSlot> workerSlots() {
        if (!this.data.workerSlots().isEmpty()) {
            return this.data.workerSlots();
        }

        // The fallback slot is number 0, which matches the default used by `selectedActionSlot`.
        return List.of(new WorkbenchScreenPayload.WorkerSlot(
                0,
                this.data.hasAssignedServant(),
                this.data.assignedServantUuid(),
                this.data.assignedServantName(),
                this.data.currentTask()
        ));
    }

    /**
     * Choices are built in a fixed order: "none" first, then the server's available servants, then
     * servants already assigned to any slot, then this slot's own servant. Because duplicates are
     * dropped by UUID, the first occurrence wins. An assigned servant that also appears as
     * available keeps its listed origin instead of `PLAYER`.
     */
    private List<WorkbenchScreenPayload.ServantOption> servantChoices(WorkbenchScreenPayload.WorkerSlot selectedSlot) {
        List<WorkbenchScreenPayload.ServantOption> choices = new ArrayList<>();
        this.addServantChoice(choices, WorkbenchScreenPayload.ServantOption.none());
        for (WorkbenchScreenPayload.ServantOption availableServant : this.data.availableServants()) {
            this.addServantChoice(choices, availableServant);
        }
        for (WorkbenchScreenPayload.WorkerSlot workerSlot : this.workerSlots()) {
            if (workerSlot.hasAssignedServant()) {
                this.addServantChoice(choices, new WorkbenchScreenPayload.ServantOption(
                        workerSlot.assignedServantUuid(),
                        workerSlot.assignedServantName(),
                        OriginType.PLAYER
                ));
            }
        }
        if (selectedSlot.hasAssignedServant()) {
            this.addServantChoice(choices, new WorkbenchScreenPayload.ServantOption(
                    selectedSlot.assignedServantUuid(),
                    selectedSlot.assignedServantName(),
                    OriginType.PLAYER
            ));
        }
        return choices;
    }

    private void addServantChoice(List<WorkbenchScreenPayload.ServantOption> choices, WorkbenchScreenPayload.ServantOption option) {
        // Null options are skipped, and an option whose UUID is already present is ignored. This
        // is a linear scan per insert, which is fine for short lists.
        if (option == null || choices.stream().anyMatch(choice -> choice.uuid().equals(option.uuid()))) {
            return;
        }
        choices.add(option);
    }

    private WorkbenchScreenPayload.ServantOption selectedServantChoice(
            WorkbenchScreenPayload.WorkerSlot selectedSlot,
            List<WorkbenchScreenPayload.ServantOption> choices
    ) {
        // An unassigned slot starts on the "none" option.
        if (!selectedSlot.hasAssignedServant()) {
            return WorkbenchScreenPayload.ServantOption.none();
        }

        UUID assignedUuid = selectedSlot.assignedServantUuid();
        // The initial value is the matching entry from the choice list. If no entry matches, an
        // option is built from the slot's own fields with origin `PLAYER`.
        return choices.stream()
                .filter(choice -> choice.uuid().equals(assignedUuid))
                .findFirst()
                .orElseGet(() -> new WorkbenchScreenPayload.ServantOption(
                        assignedUuid,
                        selectedSlot.assignedServantName(),
                        OriginType.PLAYER
                ));
    }

    private Component servantChoiceText(WorkbenchScreenPayload.ServantOption servant) {
        // Null and "none" share the same translated label.
        if (servant == null || servant.isNone()) {
            return Component.translatable("gui.servant.workbench.none");
        }

        // The origin translation is resolved to a plain string at this point. The resulting label,
        // such as "name - origin", stays fixed until the widgets are rebuilt.
        return Component.literal(servant.name() + " - " + Component.translatable(
                "servant.origin." + servant.originType().serializedName()
        ).getString());
    }

    private Component activeText() {
        return Component.translatable(this.data.active() ? "gui.servant.workbench.active.true" : "gui.servant.workbench.active.false");
    }

    private Component taskText(WorkbenchTask task) {
        if (task == WorkbenchTask.NONE) {
            return Component.translatable("gui.servant.workbench.task.none");
        }

        // The key suffix is the serialized name lower-cased with `Locale.ROOT`, so the key does
        // not depend on the player's system locale.
        return Component.translatable("gui.servant.workbench.task." + task.serializedName().toLowerCase(Locale.ROOT));
    }

    private Component workerSlotText(Integer slot) {
        // Slots are zero-based internally but shown one-based, so slot 0 displays as "1"; null is
        // treated as slot 0.
        return Component.translatable("gui.servant.workbench.worker_slot", Integer.toString((slot == null ? 0 : slot) + 1));
    }

    /**
     * Draws a bevelled frame: white top and left edges, a dark line and then a black shadow along
     * the bottom and right, and a divider 22 pixels down, inset 8 pixels from each side.
     */
    private void drawPanel(GuiGraphics guiGraphics, int left, int top, int height) {
        guiGraphics.fill(left, top, left + PANEL_WIDTH, top + height, PANEL_FILL);
        guiGraphics.fill(left, top, left + PANEL_WIDTH - 1, top + 1, PANEL_LIGHT);
        guiGraphics.fill(left, top, left + 1, top + height - 1, PANEL_LIGHT);
        guiGraphics.fill(left + 1, top + height - 2, left + PANEL_WIDTH, top + height - 1, PANEL_DARK);
        guiGraphics.fill(left + PANEL_WIDTH - 2, top + 1, left + PANEL_WIDTH - 1, top + height, PANEL_DARK);
        guiGraphics.fill(left + 2, top + height - 1, left + PANEL_WIDTH, top + height, PANEL_SHADOW);
        guiGraphics.fill(left + PANEL_WIDTH - 1, top + 2, left + PANEL_WIDTH, top + height, PANEL_SHADOW);
        guiGraphics.fill(left + 8, top + 22, left + PANEL_WIDTH - 8, top + 23, PANEL_MID);
    }

    private void drawInfoBox(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, INFO_INSET);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, INFO_FILL);
        int columnGap = 10;
        // For the 316-wide box drawn by `render`, each column is (316 - 8 - 10) / 2 = 149 pixels
        // wide.
        int columnWidth = (width - 8 - columnGap) / 2;
        int leftX = x + 4;
        int rightX = leftX + columnWidth + columnGap;
        // Two text rows, 10 pixels apart, fit inside the 20-pixel box starting 3 pixels below its
        // top.
        int rowY = y + 3;
        this.drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.owner", this.data.ownerName()), leftX, rowY, columnWidth);
        this.drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.worker_slots", Integer.toString(this.data.maxWorkerSlots())), rightX, rowY, columnWidth);
        rowY += 10;
        this.drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.work_radius", this.data.workRadius() + "/" + this.data.maxWorkRadius()), leftX, rowY, columnWidth);
        this.drawInfoLine(guiGraphics, Component.translatable("gui.servant.workbench.active", this.activeText()), rightX, rowY, columnWidth);
    }

    private void drawInfoLine(GuiGraphics guiGraphics, Component component, int x, int y, int maxWidth) {
        // Text is drawn without a shadow and is first trimmed to the column width.
        guiGraphics.drawString(this.font, this.fitText(component.getString(), maxWidth), x, y, TEXT_COLOR, false);
    }

    private String fitText(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }

        // Text that is too wide is cut to the space left after the ellipsis, then "..." is
        // appended. The available width is clamped at zero so a very narrow column yields just
        // "...".
        return this.font.plainSubstrByWidth(text, Math.max(0, maxWidth - this.font.width("..."))) + "...";
    }

}

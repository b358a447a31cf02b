/*
 * Drives the file upgrade of an UpgradeManager reached through getHost(), whose value both default
 * methods cast to that type. initialiseFile reads the chosen file from its content URI and
 * computes an MD5 digest in a second read. It then copies per-file settings into the manager,
 * resets it, starts a protocol session, and hands the bytes and digest to the protocol's
 * BinaryFile before notifying the listener. sendTransferComplete answers a device confirmation: it
 * maps the ConfirmationType to a code and checks the chosen action against the options the
 * protocol offers. It then sends the matching packet, proceeds, finishes or aborts.
 */
package app.listener;

import android.content.Context;
import android.net.Uri;

import dispatch.Dispatcher;

import events.UpgradeEvent;

import failure.FailureReason;

import files.BinaryFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import model.ConfirmationType;
import model.ErrorType;
import model.UpgradeError;
import model.UpgradeFile;
import model.UpgradeProgress;
import model.UpgradeState;

import packets.UpgradePacket;

import protocol.ProtocolCallback;
import protocol.UpgradeProtocol;

import publish.Publisher;

import state.Holder;

import upgrade.UpgradeListener;
import upgrade.UpgradeManager;
import upgrade.UpgradeSettings;

import util.EnumOrdinals;

import v4.HostHolder;

public interface UpgradeController {
    /**
     * Answers a pending confirmation with the given action, and nothing happens unless the
     * protocol's connection is active. The connection's confirmation flag goes to getOptions
     * together with the code, so the accepted actions can differ for the same confirmation type.
     */
    default void sendTransferComplete(ConfirmationType result, com.qualcomm.qti.libraries.upgrade.data.a_2 action) {
        // Starts true and is cleared only in the branch for code 3, when the action is anything
        // other than CONFIRM.
        boolean commit = true;
        Holder commitAction = ((UpgradeManager) this.getHost().value).protocolHolder;
        int code;
        // Translates the confirmation's ordinal to a code, e.g. ordinal 0 gives 5 and ordinal 3
        // gives 1, and any ordinal above 4 falls back to 0. The code picks the options offered
        // and, through EnumOrdinals.ordinal, the branch taken below.
        switch (result.ordinal()) {
            case 0:
                code = 5;
                break;
            case 1:
                code = 2;
                break;
            case 2:
                code = 3;
                break;
            case 3:
                code = 1;
                break;
            case 4:
                code = 4;
                break;
            default:
                code = 0;
                break;
        }

        UpgradeProtocol commitAction2 = (UpgradeProtocol) commitAction.value;
        final com.qualcomm.qti.libraries.upgrade.data.a_2 confirm = com.qualcomm.qti.libraries.upgrade.data.a_2.CONFIRM;
        final com.qualcomm.qti.libraries.upgrade.data.a_2 abort = com.qualcomm.qti.libraries.upgrade.data.a_2.ABORT;

        if (commitAction2.connection.isActive()) {
            // An action that is not offered for this confirmation aborts the upgrade.
            if (!Arrays.asList(commitAction2.getOptions(code, ((AtomicBoolean) commitAction2.connection.confirmationFlag).get())).contains(action)) {
                // A rejected action cleans up the manager, reports the failure to it and then
                // aborts the protocol, in that order, and no packet is sent.
                FailureReason reason = new FailureReason(8);
                UpgradeManager.ProtocolListener listener = (UpgradeManager.ProtocolListener) commitAction2.callback;
                listener.outer.cleanUp();
                listener.outer.reportError(new UpgradeError(reason));
                commitAction2.abort();
            } else {
                switch (EnumOrdinals.ordinal(code)) {
                    case 1:
                        // Choosing ABORT still sends its value in the packet below. The listener
                        // is told and the session is flagged as aborting before the send.
                        if (action == abort) {
                            ((UpgradeManager.ProtocolListener) commitAction2.callback).onAbort();
                            commitAction2.session.setAborting(true);
                        }

                        // The payload is the action's v value cast to one byte, so only its low 8
                        // bits are sent.
                        byte[] payload = new byte[]{(byte) action.v};

                        UpgradePacket preCommitCmd = new UpgradePacket(16, payload);
                        commitAction2.send(preCommitCmd, null);
                        // Only this branch records a resume point, and it does so after the packet
                        // has been handed to send.
                        commitAction2.setResumePoint(com.qualcomm.qti.libraries.upgrade.data.c_2.POST_COMMIT);
                        break;

                    case 2:
                        if (action == abort) {
                            ((UpgradeManager.ProtocolListener) commitAction2.callback).onAbort();
                            commitAction2.session.setAborting(true);
                        }

                        byte[] confirmPayload = new byte[]{(byte) action.v};

                        UpgradePacket confirmCmd = new UpgradePacket(14, confirmPayload);
                        commitAction2.send(confirmCmd, null);
                        break;

                    case 3:
                        // Only CONFIRM commits here. ABORT or any other offered action records an
                        // unconfirmed session and finishes with
                        // UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID instead of sending a packet.
                        if (action != confirm) {
                            commit = false;
                        }

                        commitAction2.session.setConfirmed(commit);
                        if (commit) {
                            commitAction2.send(new UpgradePacket(7, 3, null), null);
                        } else {
                            commitAction2.finish(com.qualcomm.qti.libraries.upgrade.data.b_2.UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID);
                        }
                        break;

                    case 0:
                        if (action == abort) {
                            ((UpgradeManager.ProtocolListener) commitAction2.callback).onAbort();
                            commitAction2.session.setAborting(true);
                        }

                        byte[] commitPayload = new byte[1];
                        // SILENT_COMMIT needs protocol version 4 or later. On version 3, for
                        // example, the action is replaced by INTERACTIVE_COMMIT before its byte is
                        // written, so the packet carries the interactive value.
                        if (action == com.qualcomm.qti.libraries.upgrade.data.a_2.SILENT_COMMIT && commitAction2.connection.getProtocolVersion() < 4) {
                            String.format("[sendTransferCompleteRes] Unsupported action(%1$s) for protocol v%2$d. Using interactive commit instead.",
                                    action,
                                    commitAction2.connection.getProtocolVersion());
                            action = com.qualcomm.qti.libraries.upgrade.data.a_2.INTERACTIVE_COMMIT;
                        }

                        commitPayload[0] = (byte) action.v;
                        UpgradePacket cmd = new UpgradePacket(12, commitPayload);
                        commitAction2.send(cmd, null);
                        break;

                    case 4:
                        // No packet is sent here: CONFIRM lets the protocol proceed, and every
                        // other action aborts it.
                        if (action == confirm) {
                            commitAction2.proceed();
                        } else {
                            commitAction2.abort();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Loads and registers an upgrade file for the host's manager, and does nothing while an
     * upgrade is already running. A file that cannot be opened, fails with an IOException or has
     * no content ends in an ABORTED state with a FILE_ERROR event.
     */
    default void initialiseFile(Context context, UpgradeFile fileItem) {
        UpgradeManager manager = (UpgradeManager) this.getHost().value;

        // Fails fast with a NullPointerException when the holder carries no manager.
        Objects.requireNonNull(manager);
        if (fileItem.uri != null) {
            fileItem.uri.getLastPathSegment();
        }

        if (!manager.isUpgrading()) {
            Uri fileUri = fileItem.uri;
            byte[] fileBytes = null;

            // Reads the whole content into memory in 1 KB chunks, and the loop stops on end of
            // stream or a zero-length read. A null stream or an IOException leaves fileBytes null,
            // which later leads to the FILE_ERROR branch.
            try (InputStream inputStream = context.getContentResolver().openInputStream(fileUri)) {
                if (inputStream != null) {
                    byte[] buffer = new byte[1024];
                    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            baos.write(buffer, 0, bytesRead);
                        }
                        fileBytes = baos.toByteArray();
                    }
                } else {
                    Objects.toString(fileUri);
                }
            } catch (IOException exception) {
                Objects.toString(fileUri);
                exception.getMessage();
            }

            // Reopens the URI for a separate MD5 pass. A null stream skips the loop and yields the
            // digest of empty input, while any exception leaves an empty array as the checksum.
            // Neither case stops the upgrade.
            byte[] digest = null;
            InputStream digestInputStream = null;
            try {
                digestInputStream = context.getContentResolver().openInputStream(fileUri);
                byte[] buffer = new byte[1024];
                MessageDigest md = MessageDigest.getInstance("MD5");
                for (int bytesRead = 0; digestInputStream != null && bytesRead != -1; ) {
                    bytesRead = digestInputStream.read(buffer);
                    if (bytesRead > 0) {
                        md.update(buffer, 0, bytesRead);
                    }
                }
                digest = md.digest();
            } catch (Exception digestException) {
                fileUri.getLastPathSegment();
                digestException.getMessage();
                digest = new byte[0];
            } finally {
                // Close failures are swallowed, so they cannot replace a digest that has already
                // been computed.
                if (digestInputStream != null) {
                    try {
                        digestInputStream.close();
                    } catch (Exception ignored) {
                        fileUri.getLastPathSegment();
                        ignored.getMessage();
                    }
                }
            }

            // Null or zero-length content skips setup and goes to the else branch that posts
            // FILE_ERROR and ABORTED.
            if (fileBytes != null && fileBytes.length != 0) {
                int supportedMessageLength = fileItem.messageLength;
                // A zero or negative length on the file item falls back to the manager's current
                // limit, e.g. 0 with a limit of 254 uses 254.
                if (supportedMessageLength <= 0) {
                    supportedMessageLength = ((AtomicInteger) manager.limits.messageLength).get();
                }

                UpgradeSettings settings = manager.settings;
                boolean sendConfirm = fileItem.sendConfirm;
                boolean setAutoConfirm = fileItem.autoConfirm;
                boolean allowAutoCommit = fileItem.autoCommit;
                // The item's values are written into the manager's shared settings before reset()
                // and the change to the INITIALISATION state.
                settings.messageLength = supportedMessageLength;
                settings.sendConfirm = sendConfirm;
                settings.autoConfirm = setAutoConfirm;
                settings.autoCommit = allowAutoCommit;

                manager.setConfirmationRequired(sendConfirm);
                manager.reset();
                manager.setState(UpgradeState.INITIALISATION);
                UpgradeProtocol initResult = (UpgradeProtocol) manager.protocolHolder.value;
                if (fileBytes.length == 0) {
                    FailureReason reason = new FailureReason(6);
                    UpgradeManager.ProtocolListener listener = (UpgradeManager.ProtocolListener) initResult.callback;
                    listener.outer.cleanUp();
                    listener.outer.reportError(new UpgradeError(reason));
                } else if (!initResult.session.begin(false, true)) {
                    FailureReason reason = new FailureReason(5);
                    UpgradeManager.ProtocolListener listener = (UpgradeManager.ProtocolListener) initResult.callback;
                    listener.outer.cleanUp();
                    listener.outer.reportError(new UpgradeError(reason));
                } else {
                    // The bytes and digest are copied before being stored, so the BinaryFile
                    // shares no arrays with this method.
                    byte[] digestCopy = digest == null ? new byte[0] : Arrays.copyOf(digest, digest.length);
                    BinaryFile binaryFile = initResult.file;
                    byte[] copy = Arrays.copyOf(fileBytes, fileBytes.length);

                    // Both fields are assigned under the BinaryFile's lock, so code that
                    // synchronizes on the same object sees the data and checksum change together.
                    synchronized (binaryFile) {
                        binaryFile.data = copy;
                        binaryFile.checksum = digestCopy;
                    }

                    ProtocolCallback callback = initResult.callback;
                    UpgradeListener parent = ((UpgradeManager.ProtocolListener) callback).outer.listener;

                    // Without a registered listener, the file is stored with no notification.
                    if (parent != null) {
                        parent.onFileLoaded();
                    }
                }
            } else {
                // On failure, an error event carrying FILE_ERROR is posted first. The state then
                // becomes ABORTED and a matching ABORTED progress event follows, both posted
                // through the publisher's handler.
                Publisher host = manager.publisher;
                UpgradeEvent command = new UpgradeEvent(new UpgradeError(ErrorType.FILE_ERROR));
                Dispatcher.post(host, command, host.handler);
                UpgradeState phase = UpgradeState.ABORTED;
                manager.setState(phase);
                host = manager.publisher;
                UpgradeProgress event = UpgradeProgress.of(phase, com.qualcomm.qti.libraries.upgrade.data.b_2.ABORTED);
                Dispatcher.post(host, new UpgradeEvent(event), host.handler);
            }
        }
    }

    /**
     * Supplies the holder whose value must be an UpgradeManager, which both default methods cast
     * without checking.
     */
    HostHolder getHost();
}

/*
 * STAND-IN for win_uploader_dll, the native library that drives the storage bridge devices on the
 * 1394 and USB buses. Neither that library nor a device can be had here, so this file simulates one
 * device and keeps the library's own state, doing the work on real files:
 *   <data>/flash.txt     the flash list (Select Flash reads it, Add Flash appends to it);
 *   <data>/uploader.ini  the settings, read by init and written by saveIniFile;
 *   the device file      Key=Value lines named by $UPLOADER_DEVICE (default stubs/device.txt under
 *                        the working directory); no file means no device on the bus.
 * What a session writes to the device (firmware, configuration, flash, encryption) is held in
 * memory; a bus scan reads the device file again when its contents have changed.
 * Only the natives that the Java code calls are implemented. Built by `mvn verify` with gcc.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "jalrenia_AboutBox.h"
#include "jalrenia_ConfigUpdate.h"
#include "jalrenia_FlashAdder.h"
#include "jalrenia_FlashSelect.h"
#include "jalrenia_MainWin.h"
#include "jalrenia_ProgressThread.h"
#include "jalrenia_ScanFirewire.h"
#include "jalrenia_UploadInfoBox.h"

#define FN(cls, name) JNICALL Java_jalrenia_##cls##_##name

/* ---- Key=Value stores: the device, the editable configuration, the settings ---- */
#define MAXKV 96
typedef struct { char k[40]; char v[256]; } kv;
typedef struct { kv e[MAXKV]; int n; } store;

static pthread_mutex_t L = PTHREAD_MUTEX_INITIALIZER;
static store dev, ed, ini, loadcfg, imgcfg;
static int have_dev, have_loadcfg, update_mode, clone_mode;
static char datadir[1024], devtext[65536];
static unsigned char *fw; static long fwlen;          /* the firmware the device holds */
static volatile int busy, pct, raise20, raise200, image_pending;
static char ptext[256], errmsg[1024];
static int caught;
static char *logv[128]; static int logn;

static const char *get(store *s, const char *k) {
    static __thread char buf[8][256]; static __thread int r;
    char *b = buf[r++ & 7]; b[0] = 0;
    pthread_mutex_lock(&L);
    for (int i = 0; i < s->n; i++) if (!strcmp(s->e[i].k, k)) { strcpy(b, s->e[i].v); break; }
    pthread_mutex_unlock(&L);
    return b;
}
static int has(store *s, const char *k) {
    for (int i = 0; i < s->n; i++) if (!strcmp(s->e[i].k, k)) return 1;
    return 0;
}
static void set(store *s, const char *k, const char *v) {
    pthread_mutex_lock(&L);
    int i = 0;
    while (i < s->n && strcmp(s->e[i].k, k)) i++;
    if (i < MAXKV) {
        if (i == s->n) { s->n++; snprintf(s->e[i].k, sizeof s->e[i].k, "%s", k); }
        snprintf(s->e[i].v, sizeof s->e[i].v, "%s", v);
    }
    pthread_mutex_unlock(&L);
}
static long geti(store *s, const char *k) { return strtol(get(s, k), NULL, 10); }
static void seti(store *s, const char *k, long v) { char b[32]; sprintf(b, "%ld", v); set(s, k, b); }

/* The configuration fields, in the order a text export writes them. Type h: hex without 0x,
   d: decimal, s: text. */
static const char *cfgkeys[] = {"Manufacturer", "PreserveSectors", "VendorID", "ChipID",
    "HardwareVersion", "HardwareID", "Device0", "Device1", "Device2", "Device3", "USBVendorID",
    "USBProductID", "USBRelease", "USBProductName", "USBSerial", "USBInterface", "USBConfig",
    "MaxTransfer", "NonStd", "Enable3G", "SMART", "AutoPower", "BusPower", "Partial", "Slumber",
    "Enable22TB", "DisableFlush", "HDDSerialReplace", "HID1394", "USBHID", "StripingQuad",
    "MiscQuad", "EncryptionQuad", "ConfigRomFormat", NULL};
static const char cfgtypes[] = "sdhhhssssshhhssssdddddddddddddddddd";

static int cfgindex(const char *k) {
    for (int i = 0; cfgkeys[i]; i++) if (!strcmp(cfgkeys[i], k)) return i;
    return -1;
}
static void copycfg(store *to, store *from) {
    for (int i = 0; cfgkeys[i]; i++) if (has(from, cfgkeys[i])) set(to, cfgkeys[i], get(from, cfgkeys[i]));
}
static int blank(store *s) {
    for (int i = 0; cfgkeys[i]; i++) if (has(s, cfgkeys[i])) return 0;
    return 1;
}

/* ---- errors, progress and the log ---- */
static void fail(const char *fmt, const char *arg) {
    pthread_mutex_lock(&L);
    snprintf(errmsg, sizeof errmsg, fmt, arg);
    caught = 1;
    pthread_mutex_unlock(&L);
}
/* For calls whose Java caller catches the exception and shows the message itself: the message
   stays, but exceptionCaught is not raised, so the polling timer does not show it a second time. */
static void throwfail(JNIEnv *e) {
    caught = 0;
    (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/RuntimeException"), errmsg);
}
static void logline(const char *fmt, const char *arg) {
    char b[1200];
    snprintf(b, sizeof b - 1, fmt, arg);
    strcat(b, "\n");
    pthread_mutex_lock(&L);
    if (logn < 128) logv[logn++] = strdup(b);
    pthread_mutex_unlock(&L);
}
/* Moves the percentage from `from` to `to` in steps of 5, 100 ms each, showing `text`. */
static void step(const char *text, int from, int to) {
    pthread_mutex_lock(&L);
    snprintf(ptext, sizeof ptext, "%s", text);
    pthread_mutex_unlock(&L);
    logline("%s", text);
    for (pct = from; pct < to; pct += 5) usleep(100000);
    pct = to;
}
static void endjob(void) { pct = 101; busy = 0; }

/* ---- files ---- */
static unsigned char *readfile(const char *path, long *len) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END); *len = ftell(f); fseek(f, 0, SEEK_SET);
    unsigned char *b = malloc(*len + 1);
    *len = (long)fread(b, 1, *len, f);
    b[*len] = 0;
    fclose(f);
    return b;
}
/* Parses Key=Value lines into s. cfg: only configuration keys, with their numbers checked.
   Returns 0, -1 when the file can't be read, or the number of the first bad line. */
static int parsekv(const char *path, store *s, int cfg) {
    long len; char *t = (char *)readfile(path, &len);
    if (!t) return -1;
    int line = 0, bad = 0;
    store tmp = {0};
    char *sv;
    for (char *p = strtok_r(t, "\n", &sv); p; p = strtok_r(NULL, "\n", &sv)) {
        line++;
        p[strcspn(p, "\r")] = 0;
        if (!*p || *p == '#') continue;
        char *eq = strchr(p, '=');
        if (!eq || eq == p) { bad = line; break; }
        *eq = 0;
        if (cfg) {
            int i = cfgindex(p); char *end;
            if (i < 0) { bad = line; break; }
            if (cfgtypes[i] != 's' && (strtoll(eq + 1, &end, cfgtypes[i] == 'h' ? 16 : 10), *end || !eq[1])) { bad = line; break; }
        }
        set(&tmp, p, eq + 1);
    }
    free(t);
    if (!bad) { if (cfg) copycfg(s, &tmp); else *s = tmp; }
    return bad;
}
static int readcfg(const char *path, store *s) {
    int r = parsekv(path, s, 1);
    if (r < 0) fail("Unable to open the configuration file %s", path);
    else if (r > 0) { char b[16]; sprintf(b, "%d", r); fail("The configuration file has a bad line (line %s): lines must be Key=Value with a known key and a valid number", b); }
    return r != 0;
}
static void putcfg(FILE *f, store *s) {
    for (int i = 0; cfgkeys[i]; i++) if (has(s, cfgkeys[i])) fprintf(f, "%s=%s\n", cfgkeys[i], get(s, cfgkeys[i]));
}
static int writecfg(const char *path, store *s) {
    FILE *f = fopen(path, "w");
    if (!f) { fail("Unable to write the file %s", path); return 1; }
    putcfg(f, s);
    fclose(f);
    return 0;
}
static const char *basename_(const char *p) { const char *s = strrchr(p, '/'); return s ? s + 1 : p; }

/* ---- the flash list ---- */
typedef struct { char kind, vendor[32], name[64], sectors[256]; int width, cmdset, burst, speed, clock, page, tce, tpp; } flash;
static flash flashes[512]; static int nflash;
static flash adder;
static int listserial, sel_vendor, sel_flash = -1, sel_speed;
static const char *serialvendors[] = {"ST", "SST", "Winbond", "Atmel", "Chingistek"};

static int loadflashes(void) {
    char path[1100]; snprintf(path, sizeof path, "%sflash.txt", datadir);
    FILE *f = fopen(path, "r");
    if (!f) { fail("Unable to read the flash list %s", path); return 1; }
    char l[1024]; nflash = 0;
    while (fgets(l, sizeof l, f) && nflash < 512) {
        flash *x = &flashes[nflash];
        l[strcspn(l, "\r\n")] = 0;
        if (*l == '#' || !*l) continue;
        if (sscanf(l, "%c|%31[^|]|%63[^|]|%d|%d|%d|%d|%d|%d|%d|%d|%255s", &x->kind, x->vendor, x->name,
                   &x->width, &x->cmdset, &x->burst, &x->speed, &x->clock, &x->page, &x->tce, &x->tpp, x->sectors) == 12)
            nflash++;
    }
    fclose(f);
    return 0;
}
static const char *vendor(int v) {
    if (listserial) return v >= 0 && v < 5 ? serialvendors[v] : "";
    for (int i = 0, n = 0; i < nflash; i++) {
        int j = 0;
        while (j < i && (flashes[j].kind != 'P' || strcmp(flashes[j].vendor, flashes[i].vendor))) j++;
        if (flashes[i].kind == 'P' && j == i && n++ == v) return flashes[i].vendor;
    }
    return "";
}
static int nvendors(void) {
    int n = 0;
    while (*vendor(n)) n++;
    return n ? n : 1;
}
/* The index in flashes of the i-th flash of the selected vendor, or -1. */
static int nthflash(int i) {
    for (int k = 0; k < nflash; k++)
        if (flashes[k].kind == (listserial ? 'S' : 'P') && !strcmp(flashes[k].vendor, vendor(sel_vendor)) && i-- == 0) return k;
    return -1;
}
static int findflash(const char *name) {
    for (int k = 0; k < nflash; k++) if (!strcmp(flashes[k].name, name)) return k;
    return -1;
}
static long flashsize(int k) {
    long size = 0; char *p = flashes[k].sectors;
    while (*p) {
        int isk = *p == 'K', loc, n;
        if (isk) p++;
        if (sscanf(p, "%dx%d", &loc, &n) != 2) break;
        size += (long)loc * (isk ? 1024 : 1) * n;
        p += strcspn(p, ","); if (*p) p++;
    }
    return size;
}

/* ---- the device ---- */
static void loaddevice(void) {
    const char *path = getenv("UPLOADER_DEVICE") ? getenv("UPLOADER_DEVICE") : "stubs/device.txt";
    long len = 0; char *t = (char *)readfile(path, &len);
    if (t && have_dev && !strcmp(t, devtext)) { free(t); return; }
    snprintf(devtext, sizeof devtext, "%s", t ? t : "");
    free(t);
    store s = {0};
    int ok = len > 0 && parsekv(path, &s, 0) == 0;
    pthread_mutex_lock(&L);
    dev = s; have_dev = ok;
    free(fw); fw = NULL; fwlen = 0;
    pthread_mutex_unlock(&L);
    const char *fl = get(&dev, "Flash");
    if (ok && ((*fl && findflash(fl) < 0) || geti(&dev, "Uncontrolled"))) raise200 = 1;
}
static int bus(const char *b) { return have_dev && geti(&dev, b); }

/* An image file: a text header naming the flash, the configuration lines, END, then the firmware. */
static int writeimage(const char *path, store *cfg, unsigned char *b, long len) {
    FILE *f = fopen(path, "wb");
    if (!f) { fail("Unable to write the image file %s", path); return 1; }
    fprintf(f, "FLASH IMAGE\nFlash=%s\n", get(&dev, "Flash"));
    putcfg(f, cfg);
    fprintf(f, "END\n");
    fwrite(b, 1, len, f);
    fclose(f);
    logline("Image file written: %s", path);
    return 0;
}
/* Reads a firmware file, refusing a missing, empty or oversized one. */
static unsigned char *readfirmware(const char *path, long *len) {
    unsigned char *b = readfile(path, len);
    int k = findflash(get(&dev, "Flash"));
    if (!b) fail("Unable to open the firmware file %s", path);
    else if (*len == 0) fail("The firmware file %s is empty", path);
    else if (k >= 0 && *len > flashsize(k)) fail("The firmware file %s is larger than the flash", path);
    else return b;
    free(b);
    logline("%s", errmsg);
    return NULL;
}

/* ---- natives: start, status, polling ---- */
#define S(e, x) (*e)->NewStringUTF(e, x)
static const char *C(JNIEnv *e, jstring s) {
    static __thread char buf[4][1024]; static __thread int r;
    char *b = buf[r++ & 3];
    const char *u = (*e)->GetStringUTFChars(e, s, NULL);
    snprintf(b, 1024, "%s", u);
    (*e)->ReleaseStringUTFChars(e, s, u);
    return b;
}

JNIEXPORT jint FN(MainWin, init)(JNIEnv *e, jobject o, jstring path) {
    snprintf(datadir, sizeof datadir, "%s", C(e, path));
    char ip[1100]; snprintf(ip, sizeof ip, "%suploader.ini", datadir);
    if (loadflashes()) return 1;
    loaddevice();
    if (parsekv(ip, &ini, 0) > 0) { fail("The settings file %s has a bad line", ip); return 2; }
    return 0;
}
JNIEXPORT jint FN(MainWin, saveIniFile)(JNIEnv *e, jobject o) {
    char ip[1100]; snprintf(ip, sizeof ip, "%suploader.ini", datadir);
    FILE *f = fopen(ip, "w");
    if (!f) return 1;
    for (int i = 0; i < ini.n; i++) fprintf(f, "%s=%s\n", ini.e[i].k, ini.e[i].v);
    return fclose(f) != 0;
}
JNIEXPORT jstring FN(MainWin, getCurrentBusStatus)(JNIEnv *e, jclass c) {
    char b[400];
    if (!have_dev) return S(e, "No devices were found.");
    snprintf(b, sizeof b, "%s found on the %s", get(&dev, "Name"),
             bus("Bus1394") ? (bus("BusUSB") ? "1394 and USB buses" : "1394 bus") : "USB bus");
    return S(e, b);
}
JNIEXPORT jstring FN(MainWin, getCurrentFirmware)(JNIEnv *e, jclass c) { return S(e, get(&dev, "Firmware")); }
JNIEXPORT jstring FN(MainWin, getCurrentFlash)(JNIEnv *e, jclass c) {
    const char *f = get(&dev, "Flash");
    return S(e, !*f || findflash(f) >= 0 ? f : "Unknown Flash Device");
}
JNIEXPORT jint FN(ScanFirewire, onTimer)(JNIEnv *e, jobject o) {
    if (!have_dev) return 0;
    int flags = update_mode ? 0x1 : clone_mode ? 0x3 : 0x47 | (geti(&dev, "Encryption") ? 0x100 : 0);
    if (raise200) { flags |= 0x200; raise200 = 0; }
    if (raise20) { flags |= 0x20; raise20 = 0; }
    return flags;
}
JNIEXPORT jboolean FN(MainWin, uncontrolledFlash)(JNIEnv *e, jclass c) { return geti(&dev, "Uncontrolled") != 0; }
JNIEXPORT jint FN(MainWin, GetDiskUsageStatus)(JNIEnv *e, jclass c) { return busy ? 0 : 1; }
JNIEXPORT jint FN(MainWin, GetModeOfOperation)(JNIEnv *e, jobject o) { return geti(&dev, "Mode"); }
JNIEXPORT jboolean FN(MainWin, exceptionCaught)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&L); int r = caught; caught = 0; pthread_mutex_unlock(&L);
    return r;
}
JNIEXPORT jstring FN(MainWin, getExceptionMessage)(JNIEnv *e, jclass c) {
    char b[1024];
    pthread_mutex_lock(&L); strcpy(b, errmsg); pthread_mutex_unlock(&L);
    return S(e, b);
}
JNIEXPORT jint FN(MainWin, GetIKWIDFlag)(JNIEnv *e, jobject o) { return geti(&ini, "IKWID"); }
JNIEXPORT jint FN(MainWin, GetInternalVersion)(JNIEnv *e, jclass c) { return geti(&ini, "InternalVersion"); }
JNIEXPORT void FN(MainWin, SetUpdateModeInDll)(JNIEnv *e, jobject o, jboolean b) { update_mode = b; }
JNIEXPORT void FN(MainWin, SetCloneModeInDll)(JNIEnv *e, jobject o, jboolean b) { clone_mode = b; }
JNIEXPORT jstring FN(MainWin, GetCloningName)(JNIEnv *e, jobject o) { return S(e, get(&dev, "Name")); }
JNIEXPORT jstring FN(AboutBox, getLibraryVersion)(JNIEnv *e, jobject o) { return S(e, "1.0 (stand-in)"); }
JNIEXPORT jstring FN(AboutBox, getCurrentAboutBoxFirmware)(JNIEnv *e, jobject o) {
    char b[400];
    snprintf(b, sizeof b, "Device firmware: %s", have_dev ? get(&dev, "Firmware") : "no device attached");
    return S(e, b);
}
JNIEXPORT void FN(MainWin, PerformBusReset)(JNIEnv *e, jobject o) { loaddevice(); }
JNIEXPORT void FN(MainWin, scanUSBButton)(JNIEnv *e, jclass c) { loaddevice(); }

/* ---- progress and the log ---- */
JNIEXPORT void FN(MainWin, resetProgress)(JNIEnv *e, jclass c) {
    pthread_mutex_lock(&L); pct = 0; ptext[0] = 0; pthread_mutex_unlock(&L);
}
JNIEXPORT jint FN(ProgressThread, getCurrentPercentage)(JNIEnv *e, jclass c) { return pct; }
JNIEXPORT jstring FN(ProgressThread, getProgressText)(JNIEnv *e, jclass c) {
    char b[256];
    pthread_mutex_lock(&L); strcpy(b, ptext); pthread_mutex_unlock(&L);
    return S(e, b);
}
JNIEXPORT void FN(MainWin, clearUploadInfo)(JNIEnv *e, jobject o) {
    pthread_mutex_lock(&L);
    while (logn) free(logv[--logn]);
    pthread_mutex_unlock(&L);
}
JNIEXPORT jint FN(UploadInfoBox, GetNumberOfInfoStrings)(JNIEnv *e, jobject o) { return logn; }
JNIEXPORT jstring FN(UploadInfoBox, GetInfoString)(JNIEnv *e, jobject o, jint i) { return S(e, i >= 0 && i < logn ? logv[i] : ""); }
JNIEXPORT void FN(MainWin, AbortUpload)(JNIEnv *e, jobject o) { logline("%s", "Upload aborted"); }

/* ---- firmware upload, images ---- */
JNIEXPORT jboolean FN(MainWin, configFileRequired)(JNIEnv *e, jobject o) { return have_dev && blank(&dev); }
JNIEXPORT jint FN(MainWin, loadConfigFile)(JNIEnv *e, jclass c, jstring p) {
    const char *path = C(e, p);
    loadcfg.n = 0;
    if (readcfg(path, &loadcfg)) return 1;
    have_loadcfg = 1;
    set(&ini, "LastConfigFile", path);
    logline("Configuration loaded from %s", path);
    return 0;
}
JNIEXPORT jstring FN(MainWin, getLastConfigFileName)(JNIEnv *e, jobject o) { return S(e, get(&ini, "LastConfigFile")); }
JNIEXPORT jstring FN(MainWin, getLastFirmwareFileName)(JNIEnv *e, jobject o) { return S(e, get(&ini, "LastFirmwareFile")); }
static jboolean contains(const unsigned char *b, long len, const char *s) {
    size_t n = strlen(s);
    for (long i = 0; b && n && i + (long)n <= len; i++) if (!memcmp(b + i, s, n)) return 1;
    return 0;
}
JNIEXPORT jboolean FN(MainWin, IsStringInFile)(JNIEnv *e, jobject o, jstring p, jstring s) {
    long len; unsigned char *b = readfile(C(e, p), &len);
    jboolean r = contains(b, len, C(e, s));
    free(b);
    return r;
}
JNIEXPORT jboolean FN(ConfigUpdate, IsStringInCurrentFirmware)(JNIEnv *e, jclass c, jstring s) { return contains(fw, fwlen, C(e, s)); }

/* Adds one to a 40-bit chip ID, and to the number in the last 8 characters of a serial. */
static void increment(void) {
    char b[64];
    if (geti(&ini, "AutoInc1394")) {
        sprintf(b, "%llX", (strtoull(get(&ini, "CloningChipId"), NULL, 16) + 1) & 0xFFFFFFFFFFULL);
        set(&ini, "CloningChipId", b);
    }
    const char *s = get(&ini, "ClonerUSBSerial"); size_t n = strlen(s);
    if (geti(&ini, "AutoIncUSB") && n >= 8) {
        snprintf(b, sizeof b, "%.*s%08ld", (int)(n - 8), s, (strtol(s + n - 8, NULL, 10) + 1) % 100000000);
        set(&ini, "ClonerUSBSerial", b);
    }
}
JNIEXPORT jint FN(MainWin, uploadFirmware)(JNIEnv *e, jclass c, jstring p) {
    const char *path = C(e, p);
    long len;
    busy = 1;
    logline("Uploading firmware %s", path);
    unsigned char *b = readfirmware(path, &len);
    if (!b) { endjob(); return 1; }
    set(&ini, "LastFirmwareFile", path);
    step("Erasing flash", 0, 30);
    step("Programming flash", 30, 80);
    step("Verifying flash", 80, 100);
    pthread_mutex_lock(&L);
    free(fw); fw = b; fwlen = len;
    pthread_mutex_unlock(&L);
    set(&dev, "Firmware", basename_(path));
    if (have_loadcfg) { copycfg(&dev, &loadcfg); have_loadcfg = 0; }
    if (clone_mode) {
        char id[32]; sprintf(id, "%llX", strtoull(get(&ini, "CloningChipId"), NULL, 16));
        if (bus("Bus1394")) set(&dev, "ChipID", id);
        if (bus("BusUSB")) set(&dev, "USBSerial", get(&ini, "ClonerUSBSerial"));
        increment();
    }
    logline("Firmware %s uploaded and verified", basename_(path));
    endjob();
    return 0;
}
JNIEXPORT jboolean FN(MainWin, flashRequiredForImage)(JNIEnv *e, jobject o) {
    image_pending = !*get(&dev, "Flash");
    return image_pending;
}
JNIEXPORT void FN(MainWin, getConfigForImage)(JNIEnv *e, jobject o, jstring p) {
    const char *path = C(e, p);
    imgcfg.n = 0;
    if (!readcfg(path, &imgcfg)) set(&ini, "LastConfigFile", path);
}
JNIEXPORT void FN(MainWin, createFlashImage)(JNIEnv *e, jobject o, jstring p) {
    const char *path = C(e, p);
    char out[1200]; long len;
    unsigned char *b = readfirmware(path, &len);
    if (!b) return;
    set(&ini, "LastFirmwareFile", path);
    snprintf(out, sizeof out, "%sflash_image.bin", datadir);
    writeimage(out, &imgcfg, b, len);
    free(b);
}
JNIEXPORT jboolean FN(MainWin, isDSEChip)(JNIEnv *e, jclass c) {
    const char *n = get(&dev, "Name"); size_t l = strlen(n);
    return l >= 3 && !strcmp(n + l - 3, "DSE");
}
JNIEXPORT void FN(MainWin, onGetImageFromDevice)(JNIEnv *e, jclass c) {
    char out[1200];
    busy = 1;
    step("Reading flash", 0, 100);
    snprintf(out, sizeof out, "%sdevice_image.bin", datadir);
    pthread_mutex_lock(&L);
    store cfg = dev; long len = fwlen; unsigned char *b = malloc(len + 1);
    memcpy(b, fw ? fw : (unsigned char *)"", len);
    pthread_mutex_unlock(&L);
    writeimage(out, &cfg, b, len);
    free(b);
    endjob();
}

/* ---- the flash list: Select Flash ---- */
static void startselect(int serial) {
    listserial = serial;
    sel_flash = findflash(get(&dev, "Flash"));
    if (sel_flash >= 0 && flashes[sel_flash].kind != (serial ? 'S' : 'P')) sel_flash = -1;
    sel_vendor = 0;
    for (int v = 0; sel_flash >= 0 && v < nvendors(); v++) if (!strcmp(vendor(v), flashes[sel_flash].vendor)) sel_vendor = v;
    if (sel_flash < 0) sel_flash = nthflash(0);
    sel_speed = has(&dev, "FlashSpeed") ? geti(&dev, "FlashSpeed") : sel_flash >= 0 ? flashes[sel_flash].speed : 70;
}
JNIEXPORT void FN(MainWin, onSelectFlashButton)(JNIEnv *e, jobject o) { startselect(0); }
JNIEXPORT void FN(MainWin, onSelectFlashButtonNew)(JNIEnv *e, jobject o, jboolean b) { startselect(1); }
JNIEXPORT jint FN(FlashSelect, getNoOfVendors)(JNIEnv *e, jclass c) { return nvendors(); }
JNIEXPORT jstring FN(FlashSelect, getNextVendor)(JNIEnv *e, jclass c, jint i) { return S(e, vendor(i)); }
JNIEXPORT jboolean FN(FlashSelect, setFlashVendor)(JNIEnv *e, jobject o, jstring s) {
    const char *name = C(e, s);
    for (int v = 0; v < nvendors(); v++)
        if (!strcmp(vendor(v), name)) {
            if (v != sel_vendor) { sel_vendor = v; sel_flash = nthflash(0); }
            return 1;
        }
    return 0;
}
JNIEXPORT jstring FN(FlashSelect, getVendorOfSelected)(JNIEnv *e, jobject o) { return S(e, vendor(sel_vendor)); }
JNIEXPORT jint FN(FlashSelect, getNoOfDevices)(JNIEnv *e, jobject o) {
    int n = 0;
    while (nthflash(n) >= 0) n++;
    return n ? n : 1;
}
JNIEXPORT jstring FN(FlashSelect, getFlashName)(JNIEnv *e, jobject o, jint i) {
    int k = nthflash(i);
    return S(e, k >= 0 ? flashes[k].name : "");
}
JNIEXPORT void FN(FlashSelect, setFlashType)(JNIEnv *e, jobject o, jstring s) {
    int k = findflash(C(e, s));
    if (k >= 0) sel_flash = k;
}
JNIEXPORT jstring FN(FlashSelect, getNameOfSelectedFlash)(JNIEnv *e, jobject o) { return S(e, sel_flash >= 0 ? flashes[sel_flash].name : ""); }
JNIEXPORT jboolean FN(FlashSelect, getBurstRead)(JNIEnv *e, jobject o) { return sel_flash >= 0 && flashes[sel_flash].burst; }
JNIEXPORT void FN(FlashSelect, setBurstRead)(JNIEnv *e, jobject o, jboolean b) { if (sel_flash >= 0) flashes[sel_flash].burst = b; }
JNIEXPORT jint FN(FlashSelect, getFlashSpeed)(JNIEnv *e, jobject o) { return sel_speed; }
JNIEXPORT void FN(FlashSelect, setFlashSpeed)(JNIEnv *e, jobject o, jint v) { sel_speed = v; }
JNIEXPORT jint FN(FlashSelect, getClockFrequency)(JNIEnv *e, jobject o) { return sel_flash >= 0 ? flashes[sel_flash].clock : 0; }
JNIEXPORT void FN(FlashSelect, onSelectFlashClose)(JNIEnv *e, jobject o, jboolean ok) {
    if (ok && sel_flash >= 0) {
        set(&dev, "Flash", flashes[sel_flash].name);
        seti(&dev, "FlashSpeed", sel_speed);
        if (image_pending) raise20 = 1;
    }
    image_pending = 0;
}

/* ---- the flash list: Add Flash ---- */
JNIEXPORT void FN(MainWin, OnOpenAddFlash)(JNIEnv *e, jobject o) {
    memset(&adder, 0, sizeof adder);
    adder.kind = 'P'; adder.speed = 70; listserial = 0;
}
JNIEXPORT void FN(FlashAdder, setSerialInDLL)(JNIEnv *e, jobject o, jboolean b) { listserial = b; adder.kind = b ? 'S' : 'P'; }
JNIEXPORT void FN(FlashAdder, SetVendor)(JNIEnv *e, jobject o, jint i) { snprintf(adder.vendor, sizeof adder.vendor, "%s", vendor(i)); }
JNIEXPORT void FN(FlashAdder, SetName)(JNIEnv *e, jobject o, jstring s) { snprintf(adder.name, sizeof adder.name, "%s", C(e, s)); }
JNIEXPORT void FN(FlashAdder, SetWidth)(JNIEnv *e, jobject o, jint v) { adder.width = v; }
JNIEXPORT void FN(FlashAdder, SetCommandSet)(JNIEnv *e, jobject o, jint v) { adder.cmdset = v; }
JNIEXPORT void FN(FlashAdder, SetBurstRead)(JNIEnv *e, jobject o, jboolean b) { adder.burst = b; }
JNIEXPORT void FN(FlashAdder, SetClockFrequency)(JNIEnv *e, jobject o, jint v) { adder.clock = v; }
JNIEXPORT void FN(FlashAdder, SetPageSize)(JNIEnv *e, jobject o, jint v) { adder.page = v; }
JNIEXPORT void FN(FlashAdder, SetChipEraseTime)(JNIEnv *e, jobject o, jint v) { adder.tce = v; }
JNIEXPORT void FN(FlashAdder, SetPageProgramTime)(JNIEnv *e, jobject o, jint v) { adder.tpp = v; }
JNIEXPORT jint FN(FlashAdder, AddSectorInfo)(JNIEnv *e, jobject o, jboolean k, jint loc, jint n) {
    size_t l = strlen(adder.sectors);
    snprintf(adder.sectors + l, sizeof adder.sectors - l, "%s%s%dx%d", l ? "," : "", k ? "K" : "", loc, n);
    int total = 0; char *p = adder.sectors;
    while ((p = strchr(p, 'x'))) total += atoi(++p);
    return total;
}
static void closeadd(int render) {
    char path[1100]; snprintf(path, sizeof path, "%sflash.txt", datadir);
    FILE *f;
    if (!render || nflash >= 512 || !(f = fopen(path, "a"))) return;
    flash *x = &adder;
    fprintf(f, "%c|%s|%s|%d|%d|%d|%d|%d|%d|%d|%d|%s\n", x->kind, x->vendor, x->name, x->width, x->cmdset,
            x->burst, x->speed, x->clock, x->page, x->tce, x->tpp, x->sectors);
    fclose(f);
    flashes[nflash++] = adder;
}
JNIEXPORT void FN(FlashAdder, OnCloseAddFlash)(JNIEnv *e, jobject o, jboolean r) { closeadd(r); }
JNIEXPORT void FN(FlashAdder, OnCloseAddFlashNew)(JNIEnv *e, jobject o, jboolean r, jboolean s) { closeadd(r); }

/* ---- configuration ---- */
JNIEXPORT jboolean FN(MainWin, configInfoPresent)(JNIEnv *e, jclass c) {
    if (!have_dev || blank(&dev)) return 0;
    ed.n = 0;
    copycfg(&ed, &dev);
    return 1;
}
/* A blank device's configuration comes from the file alone. */
JNIEXPORT jint FN(MainWin, getEditableConfig)(JNIEnv *e, jobject o, jstring p) {
    store s = {0};
    if (readcfg(C(e, p), &s)) return 1;
    pthread_mutex_lock(&L); ed = s; pthread_mutex_unlock(&L);
    return 0;
}
JNIEXPORT jint FN(ConfigUpdate, getEditableInfoFromFile)(JNIEnv *e, jobject o, jstring p) {
    int r = readcfg(C(e, p), &ed);
    caught = 0;   /* the import shows the message itself */
    return r;
}
JNIEXPORT jint FN(ConfigUpdate, saveExportedFile)(JNIEnv *e, jobject o, jstring p) {
    int r = writecfg(C(e, p), &ed);
    caught = 0;   /* the export shows the message itself */
    return r;
}
/* Binary export: "CFG1", then per field a key length byte, the key, a type byte and either a
   64-bit little-endian number or a 16-bit length and the text. */
JNIEXPORT jint FN(ConfigUpdate, saveBinaryFile)(JNIEnv *e, jobject o, jstring p) {
    const char *path = C(e, p);
    FILE *f = fopen(path, "wb");
    if (!f) { fail("Unable to write the file %s", path); caught = 0; return 1; }
    fwrite("CFG1", 1, 4, f);
    for (int i = 0; cfgkeys[i]; i++) {
        if (!has(&ed, cfgkeys[i])) continue;
        const char *v = get(&ed, cfgkeys[i]);
        fputc((int)strlen(cfgkeys[i]), f); fputs(cfgkeys[i], f); fputc(cfgtypes[i], f);
        if (cfgtypes[i] == 's') { fputc((int)strlen(v) & 255, f); fputc((int)strlen(v) >> 8, f); fputs(v, f); }
        else { unsigned long long n = strtoull(v, NULL, cfgtypes[i] == 'h' ? 16 : 10); for (int b = 0; b < 8; b++) fputc((int)(n >> (8 * b)) & 255, f); }
    }
    fclose(f);
    return 0;
}
JNIEXPORT jint FN(ConfigUpdate, OnModifyConfigClose)(JNIEnv *e, jclass c) {
    busy = 1;
    if (!have_dev) { fail("%s", "No device is attached to write the configuration to."); endjob(); throwfail(e); return 1; }
    step("Writing configuration", 0, 100);
    copycfg(&dev, &ed);
    logline("%s", "Configuration written to the device");
    endjob();
    return 0;
}
JNIEXPORT jint FN(ConfigUpdate, getDeviceType)(JNIEnv *e, jclass c) { return geti(&dev, "Type"); }
JNIEXPORT jint FN(ConfigUpdate, getAdditionalDeviceType)(JNIEnv *e, jclass c) { return geti(&dev, "AdditionalType"); }
JNIEXPORT jboolean FN(ConfigUpdate, USBInfoPresent)(JNIEnv *e, jobject o) { return bus("BusUSB"); }
JNIEXPORT jboolean FN(ConfigUpdate, FWInfoPresent)(JNIEnv *e, jobject o) { return bus("Bus1394"); }
JNIEXPORT jstring FN(ConfigUpdate, getUSBVersion)(JNIEnv *e, jobject o) { return S(e, has(&dev, "USBVersion") ? get(&dev, "USBVersion") : "2.0"); }
JNIEXPORT jlong FN(ConfigUpdate, get1394ChipID)(JNIEnv *e, jobject o) { return (jlong)strtoull(get(&ed, "ChipID"), NULL, 16); }
JNIEXPORT jstring FN(ConfigUpdate, getPreserveSectors)(JNIEnv *e, jobject o) { return S(e, has(&ed, "PreserveSectors") ? get(&ed, "PreserveSectors") : "0"); }

#define TEXT(get_, set_, key) \
    JNIEXPORT jstring JNICALL Java_jalrenia_ConfigUpdate_##get_(JNIEnv *e, jobject o) { return S(e, get(&ed, key)); } \
    JNIEXPORT void JNICALL Java_jalrenia_ConfigUpdate_##set_(JNIEnv *e, jobject o, jstring v) { set(&ed, key, C(e, v)); }
TEXT(get1394VendorID, set1394Vendor, "VendorID")
TEXT(get1394HardwareVersion, setFWHardwareVersion, "HardwareVersion")
TEXT(get1394HardwareID, setFWHardwareID, "HardwareID")
TEXT(getManufacturerName, setManufacturer, "Manufacturer")
TEXT(getDevice0Name, setDevice0Name, "Device0")
TEXT(getDevice1Name, setDevice1Name, "Device1")
TEXT(getDevice2Name, setDevice2Name, "Device2")
TEXT(getDevice3Name, setDevice3Name, "Device3")
TEXT(getUSBVendorID, setUSBVendor, "USBVendorID")
TEXT(getUSBProductID, setUSBProductID, "USBProductID")
TEXT(getUSBDeviceRelease, setUSBDeviceRelease, "USBRelease")
TEXT(getUSBProductName, setUSBProductName, "USBProductName")
TEXT(getUSBSerialNumber, setUSBSerialNo, "USBSerial")
TEXT(getUSBInterfaceName, setUSBInterfaceName, "USBInterface")
TEXT(getUSBConfigName, setUSBConfigName, "USBConfig")
JNIEXPORT void FN(ConfigUpdate, setPreserveSectors)(JNIEnv *e, jobject o, jstring v) { set(&ed, "PreserveSectors", C(e, v)); }
JNIEXPORT void FN(ConfigUpdate, setChipID)(JNIEnv *e, jobject o, jstring v) { set(&ed, "ChipID", C(e, v)); }

#define FLAG(get_, sel, unsel, key) \
    JNIEXPORT jboolean JNICALL Java_jalrenia_ConfigUpdate_##get_(JNIEnv *e, jclass c) { return geti(&ed, key) != 0; } \
    JNIEXPORT void JNICALL Java_jalrenia_ConfigUpdate_##sel(JNIEnv *e, jclass c) { set(&ed, key, "1"); } \
    JNIEXPORT void JNICALL Java_jalrenia_ConfigUpdate_##unsel(JNIEnv *e, jclass c) { set(&ed, key, "0"); }
FLAG(getNonStdDetectSelected, selectNonStd, unSelectNonStd, "NonStd")
FLAG(getEnable3GSelected, selectEnable3G, unSelectEnable3G, "Enable3G")
FLAG(getSMARTMonitoringSelected, selectSMARTMonitoring, unSelectSMARTMonitoring, "SMART")
FLAG(getAutoPowerSelected, selectAutoPower, unSelectAutoPower, "AutoPower")
FLAG(getEnableBusPowerSelected, selectEnableBusPower, unSelectEnableBusPower, "BusPower")
FLAG(getPartialSelected, selectPartial, unSelectPartial, "Partial")
FLAG(getSlumberSelected, selectSlumber, unSelectSlumber, "Slumber")
FLAG(getEnable22TBCapacitySelected, selectEnable22TBCapacity, unSelectEnable22TBCapacity, "Enable22TB")
FLAG(getDisableCacheFlushing, selectDisableFlushing, unSelectDisableFlushing, "DisableFlush")
FLAG(getHDDSerialUSBReplaceSelected, selectHDDSerialUSBReplace, unSelectHDDSerialUSBReplace, "HDDSerialReplace")

#define NUMBER(get_, set_, key) \
    JNIEXPORT jint JNICALL Java_jalrenia_ConfigUpdate_##get_(JNIEnv *e, jclass c) { return (jint)geti(&ed, key); } \
    JNIEXPORT void JNICALL Java_jalrenia_ConfigUpdate_##set_(JNIEnv *e, jclass c, jint v) { seti(&ed, key, v); }
NUMBER(getMaxTransfer, setMaxTransfer, "MaxTransfer")
NUMBER(getStripingQuad, setStripingQuad, "StripingQuad")
NUMBER(get1394HID, set1394HID, "HID1394")
NUMBER(getUsbHID, setUsbHID, "USBHID")
JNIEXPORT jint FN(ConfigUpdate, getConfigRomFormat)(JNIEnv *e, jobject o) { return geti(&ed, "ConfigRomFormat"); }

/* The misc quad: bits 0-2 RAID mode - 8, 3-4 number of disks, 5 PLR, 6 rebuild priority, 7 read
   ORB, 8 write ORB, 9-10 read split size, 11-12 write split size. */
static int raidmode = 8, disks, plr, rebuild, rorb, worb, rsplit, wsplit;
JNIEXPORT void FN(ConfigUpdate, ParseMiscConfig2Quad)(JNIEnv *e, jobject o) {
    long q = geti(&ed, "MiscQuad");
    raidmode = (q & 7) + 8; disks = q >> 3 & 3; plr = q >> 5 & 1; rebuild = q >> 6 & 1;
    rorb = q >> 7 & 1; worb = q >> 8 & 1; rsplit = q >> 9 & 3; wsplit = q >> 11 & 3;
}
JNIEXPORT void FN(ConfigUpdate, FormMiscConfig2Quad)(JNIEnv *e, jobject o) {
    seti(&ed, "MiscQuad", ((raidmode - 8) & 7) | (disks & 3) << 3 | plr << 5 | rebuild << 6 |
         rorb << 7 | worb << 8 | (rsplit & 3) << 9 | (wsplit & 3) << 11);
}
#define FIELD(type, get_, set_, var) \
    JNIEXPORT type JNICALL Java_jalrenia_ConfigUpdate_##get_(JNIEnv *e, jobject o) { return var; } \
    JNIEXPORT void JNICALL Java_jalrenia_ConfigUpdate_##set_(JNIEnv *e, jobject o, type v) { var = v; }
FIELD(jint, GetRAIDMode, SetRAIDMode, raidmode)
FIELD(jint, GetNumberOfRAIDDisks, SetNumberOfRAIDDisks, disks)
FIELD(jboolean, GetPLR, SetPLR, plr)
FIELD(jboolean, GetRebuildPriority, SetRebuildPriority, rebuild)
FIELD(jboolean, GetReadORB, SetReadORB, rorb)
FIELD(jboolean, GetWriteORB, SetWriteORB, worb)
FIELD(jint, GetReadORBSplitSize, SetReadORBSplitSize, rsplit)
FIELD(jint, GetWriteORBSplitSize, SetWriteORBSplitSize, wsplit)

/* ---- encryption: the quad holds the mode in bits 0-1 and the key strength in bits 2-4 ---- */
static int encmode, enckey;
JNIEXPORT void FN(MainWin, ParseEncryptionConfigQuad)(JNIEnv *e, jclass c) {
    long q = geti(&ed, "EncryptionQuad");
    encmode = q & 3; enckey = q >> 2 & 7;
}
JNIEXPORT void FN(MainWin, FormEncryptionConfigQuad)(JNIEnv *e, jclass c) { seti(&ed, "EncryptionQuad", (encmode & 3) | (enckey & 7) << 2); }
JNIEXPORT jint FN(MainWin, GetEncryptionMode)(JNIEnv *e, jclass c) { return encmode; }
JNIEXPORT jint FN(MainWin, GetEncryptionKeystrength)(JNIEnv *e, jclass c) { return enckey; }
JNIEXPORT jint FN(MainWin, SetEncryptionMode)(JNIEnv *e, jclass c, jint v) { encmode = v; return 0; }
JNIEXPORT jint FN(MainWin, SetEncryptionKeystrength)(JNIEnv *e, jclass c, jint v) { enckey = v; return 0; }
JNIEXPORT jboolean FN(MainWin, getEncryption)(JNIEnv *e, jclass c) { return geti(&dev, "Encrypted") != 0; }
JNIEXPORT jint FN(MainWin, getEncryptionInterface)(JNIEnv *e, jclass c) { return geti(&dev, "EncryptionInterface"); }
JNIEXPORT void FN(MainWin, setEncryptionInterface)(JNIEnv *e, jclass c, jint v) { seti(&dev, "EncryptionInterface", v); }
JNIEXPORT jint FN(MainWin, getPercentEncryp)(JNIEnv *e, jclass c) { return geti(&dev, "EncryptionPercent"); }
JNIEXPORT void FN(MainWin, setPercentEncryp)(JNIEnv *e, jclass c, jint v) { seti(&dev, "EncryptionPercent", v); }
static int encjob(JNIEnv *e, const char *text) {
    busy = 1;
    if (!have_dev) { fail("%s", "No device is attached."); busy = 0; throwfail(e); return 1; }
    step(text, 0, 100);
    busy = 0;
    return 0;
}
JNIEXPORT void FN(MainWin, setEncryption)(JNIEnv *e, jclass c, jboolean b) {
    if (encjob(e, "Writing encryption settings")) return;
    seti(&dev, "Encrypted", b);
    if (has(&ed, "EncryptionQuad")) set(&dev, "EncryptionQuad", get(&ed, "EncryptionQuad"));
}
JNIEXPORT void FN(MainWin, EraseEncryptionSector)(JNIEnv *e, jclass c) {
    if (encjob(e, "Erasing encryption sector")) return;
    set(&dev, "Encrypted", "0"); set(&dev, "EncryptionInterface", "0");
    set(&dev, "EncryptionPercent", "0"); set(&dev, "EncryptionQuad", "0");
}

/* ---- cloner and settings ---- */
JNIEXPORT jlong FN(MainWin, GetCloningChipId)(JNIEnv *e, jclass c) { return (jlong)strtoull(get(&ini, "CloningChipId"), NULL, 16); }
JNIEXPORT void FN(MainWin, SetCloningChipId)(JNIEnv *e, jclass c, jlong v) {
    char b[32]; sprintf(b, "%llX", (unsigned long long)v); set(&ini, "CloningChipId", b);
}
JNIEXPORT jstring FN(MainWin, GetClonerUSBSerial)(JNIEnv *e, jclass c) { return S(e, get(&ini, "ClonerUSBSerial")); }
JNIEXPORT void FN(MainWin, SetClonerUSBSerial)(JNIEnv *e, jclass c, jstring s) { set(&ini, "ClonerUSBSerial", C(e, s)); }
JNIEXPORT jboolean FN(MainWin, GetEnabledAutoInc1394)(JNIEnv *e, jclass c) { return bus("Bus1394"); }
JNIEXPORT jboolean FN(MainWin, GetEnabledAutoIncUSB)(JNIEnv *e, jclass c) { return bus("BusUSB"); }
JNIEXPORT jboolean FN(MainWin, GetAutoInc1394)(JNIEnv *e, jclass c) { return geti(&ini, "AutoInc1394") != 0; }
JNIEXPORT jboolean FN(MainWin, GetAutoIncUSB)(JNIEnv *e, jclass c) { return geti(&ini, "AutoIncUSB") != 0; }
JNIEXPORT void FN(MainWin, SetAutoInc1394)(JNIEnv *e, jclass c, jboolean b) { seti(&ini, "AutoInc1394", b); }
JNIEXPORT void FN(MainWin, SetAutoIncUSB)(JNIEnv *e, jclass c, jboolean b) { seti(&ini, "AutoIncUSB", b); }

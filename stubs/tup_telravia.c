/*
 * Stand-in for the native tup_telravia library, which can't be had here. It implements the five
 * native methods of telravia.sdk.TupTelraViaManager and hands the HTTP work to libcurl.
 */
#include <jni.h>
#include <curl/curl.h>
#include <curl/mprintf.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

static int initialised;
static FILE *log_file;
static int log_level;
static long log_size;

static jfieldID f_req_params, f_config_params;
static jfieldID f_url, f_type, f_body, f_header_list, f_auth_info;
static jfieldID f_tls_param, f_cipher_list, f_proxy_param, f_tcp_timeout, f_req_timeout;
static jfieldID f_key, f_value, f_username, f_password, f_host, f_port, f_ca_file, f_ciphers;
static jmethodID m_enum_name, m_list_size, m_list_get, m_string_new;
static jclass string_class;
static jstring utf8_name;

#define STR "Ljava/lang/String;"
#define OBJ(name) "Ltelravia/object/" name ";"
#define FIND(name) (jclass)(*env)->NewGlobalRef(env, (*env)->FindClass(env, name))
#define FIELD(cls, name, sig) (*env)->GetFieldID(env, cls, name, sig)

JNIEXPORT void JNICALL Java_telravia_sdk_TupTelraViaManager_jniInit(JNIEnv *env, jobject self)
{
    jclass send = FIND("telravia/object/HttpSynSend");
    jclass req = FIND("telravia/object/HttpReqParam");
    jclass config = FIND("telravia/object/HttpConfigParam");
    jclass header = FIND("telravia/object/HttpHeader");
    jclass auth = FIND("telravia/object/HttpAuthInfo");
    jclass proxy = FIND("telravia/object/HttpProxyParam");
    jclass tls = FIND("telravia/object/HttpTlsParam");
    jclass cipher = FIND("telravia/object/HttpCipherList");
    jclass list = FIND("java/util/List");
    jclass enumeration = FIND("java/lang/Enum");
    string_class = FIND("java/lang/String");

    f_req_params = FIELD(send, "stReqParams", OBJ("HttpReqParam"));
    f_config_params = FIELD(send, "stConfigParams", OBJ("HttpConfigParam"));
    f_url = FIELD(req, "url", STR);
    f_type = FIELD(req, "type", "Ltelravia/common/HttpReqType;");
    f_body = FIELD(req, "body", STR);
    f_header_list = FIELD(req, "headerList", "Ljava/util/List;");
    f_auth_info = FIELD(req, "authInfo", OBJ("HttpAuthInfo"));
    f_tls_param = FIELD(config, "tlsParam", OBJ("HttpTlsParam"));
    f_cipher_list = FIELD(config, "cipherList", OBJ("HttpCipherList"));
    f_proxy_param = FIELD(config, "proxyParam", OBJ("HttpProxyParam"));
    f_tcp_timeout = FIELD(config, "tcp_timeout", "I");
    f_req_timeout = FIELD(config, "req_timeout", "I");
    f_key = FIELD(header, "key", STR);
    f_value = FIELD(header, "value", STR);
    f_username = FIELD(auth, "username", STR);
    f_password = FIELD(auth, "password", STR);
    f_host = FIELD(proxy, "host", STR);
    f_port = FIELD(proxy, "port", "I");
    f_ca_file = FIELD(tls, "ca_file", STR);
    f_ciphers = FIELD(cipher, "ciphers", STR);
    m_enum_name = (*env)->GetMethodID(env, enumeration, "name", "()Ljava/lang/String;");
    m_list_size = (*env)->GetMethodID(env, list, "size", "()I");
    m_list_get = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    m_string_new = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    utf8_name = (jstring)(*env)->NewGlobalRef(env, (*env)->NewStringUTF(env, "UTF-8"));
}

/* The Java string as a C string to free, or NULL when it is null. */
static char *chars(JNIEnv *env, jstring value)
{
    if (!value) {
        return NULL;
    }
    const char *utf = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, value, utf);
    (*env)->DeleteLocalRef(env, value);
    return copy;
}

JNIEXPORT jint JNICALL Java_telravia_sdk_TupTelraViaManager_tupHttpSetLogC(
    JNIEnv *env, jobject self, jint level, jint logSize, jstring logFile)
{
    if (log_file) {
        fclose(log_file);
        log_file = NULL;
    }
    char *path = chars(env, logFile);
    log_file = path ? fopen(path, "a") : NULL;
    free(path);
    log_level = level;
    log_size = logSize;
    return log_file ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_telravia_sdk_TupTelraViaManager_tupHttpInitC(JNIEnv *env, jobject self)
{
    if (!initialised && curl_global_init(CURL_GLOBAL_DEFAULT) != CURLE_OK) {
        return -1;
    }
    initialised = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_telravia_sdk_TupTelraViaManager_tupHttpUninitC(JNIEnv *env,
                                                                         jobject self)
{
    if (initialised) {
        curl_global_cleanup();
        initialised = 0;
    }
    return 0;
}

static char *text(JNIEnv *env, jobject obj, jfieldID id)
{
    return obj ? chars(env, (jstring)(*env)->GetObjectField(env, obj, id)) : NULL;
}

/* Sets a string option of curl from the object's field, when it is not null. */
static void set_text(JNIEnv *env, CURL *curl, CURLoption option, jobject obj, jfieldID id)
{
    char *value = text(env, obj, id);
    if (value) {
        curl_easy_setopt(curl, option, value);
        free(value);
    }
}

struct buffer {
    char *data;
    size_t size;
};

static size_t collect(char *data, size_t size, size_t count, void *user)
{
    struct buffer *buf = user;
    char *grown = realloc(buf->data, buf->size + size * count);
    if (!grown) {
        return 0;
    }
    memcpy(grown + buf->size, data, size * count);
    buf->data = grown;
    buf->size += size * count;
    return size * count;
}

static void log_send(const char *method, const char *url, CURL *curl, CURLcode res)
{
    struct stat st;
    if (!log_file || log_level <= 0 || fstat(fileno(log_file), &st) != 0 || st.st_size >= log_size) {
        return;
    }
    long status = 0;
    curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &status);
    if (res == CURLE_OK) {
        fprintf(log_file, "%s %s %ld\n", method, url, status);
    } else {
        fprintf(log_file, "%s %s %s\n", method, url, curl_easy_strerror(res));
    }
    fflush(log_file);
}

JNIEXPORT jstring JNICALL Java_telravia_sdk_TupTelraViaManager_tupHttpSynSendC(
    JNIEnv *env, jobject self, jobject param)
{
    jobject req = param ? (*env)->GetObjectField(env, param, f_req_params) : NULL;
    char *url = text(env, req, f_url);
    if (!initialised || !url) {
        free(url);
        return NULL;
    }
    jobject config = (*env)->GetObjectField(env, param, f_config_params);
    CURL *curl = curl_easy_init();
    struct curl_slist *headers = NULL;
    struct buffer response = {NULL, 0};

    jobject type = (*env)->GetObjectField(env, req, f_type);
    char *method = type ? chars(env, (jstring)(*env)->CallObjectMethod(env, type, m_enum_name))
                        : strdup("GET");
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_CUSTOMREQUEST, method);

    char *body = text(env, req, f_body);
    if (body) {
        curl_easy_setopt(curl, CURLOPT_POSTFIELDSIZE, (long)strlen(body));
        curl_easy_setopt(curl, CURLOPT_COPYPOSTFIELDS, body);
        free(body);
    }

    jobject list = (*env)->GetObjectField(env, req, f_header_list);
    jint count = list ? (*env)->CallIntMethod(env, list, m_list_size) : 0;
    for (jint i = 0; i < count; i++) {
        jobject header = (*env)->CallObjectMethod(env, list, m_list_get, i);
        char *key = text(env, header, f_key);
        char *value = text(env, header, f_value);
        if (key) {
            char *line = curl_maprintf("%s: %s", key, value ? value : "");
            headers = curl_slist_append(headers, line);
            curl_free(line);
        }
        free(key);
        free(value);
        (*env)->DeleteLocalRef(env, header);
    }
    curl_easy_setopt(curl, CURLOPT_HTTPHEADER, headers);

    jobject auth = (*env)->GetObjectField(env, req, f_auth_info);
    if (auth) {
        curl_easy_setopt(curl, CURLOPT_HTTPAUTH, CURLAUTH_BASIC);
        set_text(env, curl, CURLOPT_USERNAME, auth, f_username);
        set_text(env, curl, CURLOPT_PASSWORD, auth, f_password);
    }

    if (config) {
        curl_easy_setopt(curl, CURLOPT_CONNECTTIMEOUT,
                         (long)(*env)->GetIntField(env, config, f_tcp_timeout));
        curl_easy_setopt(curl, CURLOPT_TIMEOUT, (long)(*env)->GetIntField(env, config, f_req_timeout));
        jobject proxy = (*env)->GetObjectField(env, config, f_proxy_param);
        char *host = text(env, proxy, f_host);
        if (host) {
            curl_easy_setopt(curl, CURLOPT_PROXY, host);
            curl_easy_setopt(curl, CURLOPT_PROXYPORT, (long)(*env)->GetIntField(env, proxy, f_port));
            free(host);
        }
        set_text(env, curl, CURLOPT_CAINFO, (*env)->GetObjectField(env, config, f_tls_param),
                 f_ca_file);
        set_text(env, curl, CURLOPT_SSL_CIPHER_LIST,
                 (*env)->GetObjectField(env, config, f_cipher_list), f_ciphers);
    }

    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, collect);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &response);
    CURLcode res = curl_easy_perform(curl);
    log_send(method, url, curl, res);

    jstring result = NULL;
    if (res == CURLE_OK) {
        jbyteArray bytes = (*env)->NewByteArray(env, (jsize)response.size);
        (*env)->SetByteArrayRegion(env, bytes, 0, (jsize)response.size, (const jbyte *)response.data);
        result = (jstring)(*env)->NewObject(env, string_class, m_string_new, bytes, utf8_name);
    }
    free(response.data);
    free(method);
    free(url);
    curl_slist_free_all(headers);
    curl_easy_cleanup(curl);
    return result;
}
